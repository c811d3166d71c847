/*
 * Runs as a foreground service that stays up for the widgets. onStartCommand promotes it to the
 * foreground with a notification and asks for sticky restarts. onCreate registers a
 * ScreenOnReceiver for screen-on broadcasts, and onDestroy unregisters it and clears the running
 * flag. If the task is removed, an alarm restarts the service one second later. The companion
 * offers start and stop helpers and two separate running checks: an in-process flag and a query of
 * ActivityManager's running services.
 */
package com.drasalor.sunnyside.widget

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.SystemClock
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.dialog.NotificationHelper
import app.widget.InjectableWidgetService
import app.widget.ScreenOnReceiver
import app.logging.Logger

@Keep
class WidgetService : InjectableWidgetService() {

    private val TAG by lazy { javaClass.simpleName }
    private var screenOnReceiver : ScreenOnReceiver? = null

    lateinit var alarmManager: AlarmManager

    private fun restartService(){
        Logger.tag(TAG).debug("service restarted")
        val restartServiceIntent = Intent(applicationContext, WidgetService::class.java).also {
            it.setPackage(packageName)
        }
        // FLAG_ONE_SHOT lets this pending intent fire only once, and FLAG_IMMUTABLE keeps the
        // intent from being changed by its sender.
        val restartServicePendingIntent: PendingIntent = PendingIntent.getService(
            applicationContext, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        // The indexed assignment calls alarmManager.set. ELAPSED_REALTIME does not wake the
        // device. For example, at an elapsed time of 50000 ms the restart fires at 51000 ms.
        alarmManager[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000] = restartServicePendingIntent
    }

    /**
     * Returning null refuses binding, so the service is only ever started.
     */
    override fun onBind(intent: Intent): IBinder? {
        Logger.tag(TAG).debug("onBind() called. Intent = $intent")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.tag(TAG).debug("onCreate() called")
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        screenOnReceiver = ScreenOnReceiver()
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        registerReceiver(screenOnReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.tag(TAG).debug("onDestroy() called")
        // Passing true also removes the foreground notification.
        stopForeground(true)
        isRunning = false
        screenOnReceiver?.let {
            // unregisterReceiver throws if the receiver is not registered. The error is logged
            // instead of crashing.
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                Logger.tag(TAG).error(e)
            }
        }
    }

    override fun onRebind(intent: Intent?) {
        Logger.tag(TAG).debug("onRebind() called. Intent = $intent")
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.tag(TAG).debug("onStartCommand() called. Intent = $intent")
        isRunning = true
        // A service started with startForegroundService must call startForeground soon after.
        // Notification id 99 identifies the ongoing notification.
        startForeground(99, NotificationHelper.createNotification(this, WidgetService::class.java))
        // With START_STICKY the system recreates a killed service and may pass a null intent,
        // which is why intent is nullable.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        Logger.tag(TAG).debug("onTaskRemoved() called. rootIntent = $rootIntent")
        restartService()
    }

    @Keep
    companion object {
        /**
         * This only reflects this process's calls, unlike isServiceRunning, which asks the system.
         */
        private var isRunning = false
        fun isRunning(): Boolean = isRunning

        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Scans every entry returned and matches on the fully qualified class name.
            manager.getRunningServices(Integer.MAX_VALUE).forEach {
                if (it.service.className == WidgetService::class.java.name) {
                    return true
                }
            }
            return false
        }

        fun setRunning(activityRunning: Boolean) {
            isRunning = activityRunning
        }

        fun startService(context: Context) {
            val startIntent = Intent(context, WidgetService::class.java)
            ContextCompat.startForegroundService(context, startIntent)
            Logger.tag(this::class.java.simpleName).debug("startWidgetService()")
        }

        fun stopService(context: Context) {
            val stopIntent = Intent(context, WidgetService::class.java)
            context.stopService(stopIntent)
            Logger.tag(this::class.java.simpleName).debug("stopWidgetService()")
        }

        const val SERVICE_CHANNEL_ID = "com.drasalor.sunnyside.widgetServiceChannel"
        const val SERVICE_CHANNEL_NAME = "Sunny Side Widget Service Notification"
    }
}
