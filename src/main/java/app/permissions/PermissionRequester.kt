/*
 * Finds which of the given permissions are still missing. Only if some are, it starts
 * PekoActivity, waits for it to appear, asks it for the missing ones and returns its answer.
 */
package app.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.caldetia.peko.PekoActivity
import kotlinx.coroutines.suspendCancellableCoroutine
import permission.PermissionResult

/**
 * Requests permissions through PekoActivity and suspends until the user has answered.
 */
object PermissionRequester {
    suspend fun requestPermissions(context: Context, vararg permissions: String): PermissionResult {
        // Permissions already held are not asked for again.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing missing, this answers Granted with every requested permission, which is an
        // empty list when none were passed.
        if (missing.isEmpty()) return PermissionResult.Granted(permissions.toList())

        // PekoActivity resumes this continuation with itself once it is created.
        val requester = suspendCancellableCoroutine<permission.PermissionRequester> { continuation ->
            PekoActivity.pendingCallback = continuation
            val intent = Intent(context, PekoActivity::class.java)
            // Starting an activity from a context that is not an Activity requires the NEW_TASK
            // flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        requester.requestPermissions(missing.toTypedArray())
        // Suspends until the activity sends a result on its permission channel. Only the first
        // result is taken, and the activity is finished after it arrives.
        val result = requester.permissionState().receive()
        requester.finish()
        return result
    }
}
