/*
 * Decides whether the device counts as high-end: the low-RAM flag or fewer than four cores rejects
 * it, and otherwise the heap memory class must reach 128.
 */
package app.dialog

import android.app.ActivityManager
import android.content.Context

object DeviceUtils {

    private val PROCESSOR_COUNT: Int = Runtime.getRuntime().availableProcessors()
    private val MAX_MEMORY: Long = Runtime.getRuntime().maxMemory()

    @JvmStatic
    fun isHighEndDevice(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Check if it's a low-RAM device
        if (activityManager.isLowRamDevice) {
            return false
        }

        // Check processor count
        if (PROCESSOR_COUNT < 4) {
            return false
        }

        // memoryClass is the per-app heap limit in megabytes, e.g. 192 passes and 96 fails.
        val memoryClass = activityManager.memoryClass
        return memoryClass >= 128
    }
}
