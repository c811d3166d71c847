/*
 * Runs a permission request for code that is not itself an activity, and hands the outcome back
 * through a channel. Code that starts this activity sets pendingCallback and suspends.
 * onPostCreate then resumes it with this activity, which serves as the PermissionRequester. The
 * caller asks through requestPermissions, and the platform answers in onRequestPermissionsResult,
 * which sorts the answer into one PermissionResult sent on the view model's channel. finish
 * cancels that channel and drops the callback.
 */
package com.caldetia.peko

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.Channel
import permission.PekoViewModel
import permission.PermissionRequester
import permission.PermissionResult
import kotlin.coroutines.resume

class PekoActivity : FragmentActivity(), PermissionRequester {
    private lateinit var viewModel: PekoViewModel

    companion object {
        /**
         * Resumed once in onPostCreate and then nulled, because resuming a continuation a second
         * time throws, so a recreated activity finds null and resumes nothing.
         */
        internal var pendingCallback: CancellableContinuation<PermissionRequester>? = null
    }

    override fun requestPermissions(permissions: Array<String>) {
        // 931 is the request code checked again in onRequestPermissionsResult
        ActivityCompat.requestPermissions(this, permissions, 931)
    }

    override fun permissionState(): Channel<PermissionResult> {
        return viewModel.permissionState
    }

    override fun finish() {
        super.finish()
        viewModel.permissionState.cancel()
        pendingCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        // Kept in the activity's ViewModelStore, so the channel survives configuration changes and
        // a result sent after recreation reaches the same receiver.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
            .get(PekoViewModel::class.java)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        pendingCallback?.resume(this)
        pendingCallback = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 931) {
            val granted = mutableListOf<String>()
            val denied = mutableListOf<String>()
            // grantResults[index] belongs to permissions[index]; result codes other than the three
            // listed land in neither list.
            permissions.forEachIndexed { index, permission ->
                when (grantResults[index]) {
                    PackageManager.PERMISSION_GRANTED -> {
                        granted.add(permission)
                    }
                    PackageManager.PERMISSION_DENIED, PermissionChecker.PERMISSION_DENIED_APP_OP -> {
                        denied.add(permission)
                    }
                }
            }

            val showRationale = denied.any {
                    shouldShowRequestPermissionRationale(it)
                }

            // Example: CAMERA denied with shouldShowRequestPermissionRationale false gives
            // permanent true, so DeniedPermanently is sent.
            val permanent = denied.isNotEmpty() && !showRationale

            viewModel.permissionState.trySend(
                when {
                    // An empty array means the request was interrupted and is reported as
                    // Cancelled; it is checked first because both lists are then empty and would
                    // otherwise read as Granted.
                    permissions.isEmpty() -> PermissionResult.Cancelled
                    denied.isEmpty() -> PermissionResult.Granted(granted)
                    showRationale -> PermissionResult.Denied.NeedsRationale(denied)
                    permanent -> PermissionResult.Denied.DeniedPermanently(denied)
                    else -> PermissionResult.Denied.JustDenied(denied)
                }
            )
        }
    }
}
