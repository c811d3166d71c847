package app.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.t0_2
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.LocationOnboardingFragment.ActivityLaunchRequest
import com.drasalor.sunnyside.viewmodel.MainViewModel
import app.viewmodel.coroutines.CheckPermissionsOneCoroutine
import app.viewmodel.coroutines.CheckPermissionsTwoCoroutine

object LocationPermissionDialogs {
    private val tag by lazy { LocationPermissionDialogs::class.java.simpleName }

    // Location permissions, fine before coarse
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    // Request location permissions
    fun requestLocationPermissions(viewModel: t0_2, context: Context) {
        // viewModel must be a MainViewModel, or this cast throws ClassCastException.
        val model = viewModel as MainViewModel
        // The coroutine gets its own copy, so changes to it cannot alter the shared
        // LOCATION_PERMISSIONS array.
        val permissions = LOCATION_PERMISSIONS.clone()
        // A lone background location request takes its own path
        if (permissions.size == 1 && permissions[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            // Both checks run on the view model's mainDispatcher.
            w7.j_2.y(t.k_2.s(model), model.mainDispatcher, null, CheckPermissionsOneCoroutine(model, context, permissions, null), 2, null)
        } else {
            w7.j_2.y(t.k_2.s(model), model.mainDispatcher, null, CheckPermissionsTwoCoroutine(model, context, permissions, null), 2, null)
        }
    }

    // Create app settings intent
    fun createAppSettingsIntent(): Intent {
        // FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-activity context.
        return Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.drasalor.sunnyside", null)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    // Rationale dialog
    fun createRationaleDialog(activity: Activity,
                                      enhancedPrivacy: Boolean,
                                      onPositiveButtonClicked: (() -> Unit)?,
                                      onNegativeButtonClicked: (() -> Unit)?,
    ): r3.b_2 {
        // Every dialog factory here returns the builder without showing it, so the caller decides
        // when to show it.
        var msg = activity.resources.getText(2131951671)
        var okay = activity.resources.getString(R.string.accept)
        var notOkay = activity.resources.getString(R.string.deny)
        // Enhanced privacy swaps in a different message and the system OK/Cancel labels in place
        // of accept/deny.
        if (enhancedPrivacy) {
            msg = activity.resources.getText(2131951672)
            okay = activity.resources.getString(android.R.string.ok)
            notOkay = activity.resources.getString(android.R.string.cancel)
        }
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        val params = builder.a
        params.e = activity.resources.getString(2131951673)
        params.g = msg
        params.h = okay
        params.i = DialogButtonClickListener(onPositiveButtonClicked, 1)
        params.l = notOkay
        params.m = DialogButtonClickListener(onNegativeButtonClicked, 2)
        params.n = false
        return builder
    }

    fun createPromptDialog(activity: Activity,
                                   launchActivity: ActivityLaunchRequest? = null,
                                   backgroundLocation: Boolean? = false,
                                   onPositiveButtonClicked: (() -> Unit)? = null
    ): r3.b_2 {
        // OK goes to LocationPermissionClickListener and the negative button to
        // ActivityDialogClickListener, both with 1.
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        builder.a.e = activity.resources.getString(2131951669)
        builder.a.g = activity.resources.getString(2131953638)
        builder.j(activity.resources.getString(2131953810), LocationPermissionClickListener(backgroundLocation, onPositiveButtonClicked, launchActivity, 1))
        builder.i(activity.resources.getString(2131951916), ActivityDialogClickListener(activity, 1))
        builder.a.n = false
        return builder
    }

    // Permission denied dialog
    fun createDeniedDialog(activity: Activity,
                                   onPositiveButtonClicked: (() -> Unit)?,
                                   onPositiveButtonCompleted: (() -> Unit)?,
                                   onNegativeButtonClicked: (() -> Unit)?): r3.b_2 {
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        builder.a.e = activity.resources.getString(2131953633)
        builder.a.g = activity.resources.getString(2131953637)
        // OK gets both the click and the completion callbacks, and the negative button uses 5.
        builder.j(activity.resources.getString(android.R.string.ok), LocationSettingsClickListener(
            activity,
            onPositiveButtonClicked,
            onPositiveButtonCompleted
        ))
        builder.i(activity.resources.getString(2131951895), DialogButtonClickListener(onNegativeButtonClicked, 5))
        builder.a.n = false
        return builder
    }

    // Background location dialog
    fun createBackgroundLocationDialog(activity: Activity,
                                               launchActivity: ActivityLaunchRequest?,
                                               backgroundLocation: Boolean?,
                                               onPositiveButtonClicked: (() -> Unit)?): r3.b_2 {
        // Mirrors createLocationServicesDialog and differs only in its texts and numbers (4 and 1
        // here, 3 and 0 there), so changes to one usually belong in the other.
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        builder.a.e = activity.resources.getString(2131953635)
        val params = builder.a
        params.g = activity.resources.getString(2131953634)
        params.h = params.a.getText(android.R.string.ok)
        params.i = DialogButtonClickListener(onPositiveButtonClicked, 4)
        builder.i(activity.resources.getString(2131951895), LocationSettingsClickListener(
            activity,
            launchActivity,
            backgroundLocation,
            1
        ))
        builder.a.n = false
        return builder
    }

    // Settings dialog
    fun createSettingsDialog(activity: Activity,
                                     launchActivity: ActivityLaunchRequest? = null,
                                     backgroundLocation: Boolean? = false,
                                     onNegativeButtonClicked: (() -> Unit)? = null,
                                     caller: String? = null): r3.b_2 {
        // The button roles are the reverse of createPromptDialog: OK goes to
        // ActivityDialogClickListener and the negative button to LocationPermissionClickListener,
        // each with 0.
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        builder.a.e = activity.resources.getString(2131953723)
        builder.a.g = activity.resources.getString(2131953722)
        builder.j(activity.resources.getString(android.R.string.ok), ActivityDialogClickListener(activity, 0))
        builder.i(activity.resources.getString(2131951895), LocationPermissionClickListener(
            backgroundLocation,
            onNegativeButtonClicked,
            launchActivity,
            0
        ))
        builder.a.n = false
        return builder
    }

    // Location services dialog
    fun createLocationServicesDialog(activity: Activity,
                                             launchActivity: ActivityLaunchRequest? = null,
                                             backgroundLocation: Boolean? = false,
                                             onPositiveButtonClicked: (() -> Unit)? = null): r3.b_2 {
        val builder = r3.b_2(activity, R.style.Sunnyside_AppThemeDialog)
        builder.a.e = activity.resources.getString(2131953732)
        val params = builder.a
        params.g = activity.resources.getString(2131953733)
        params.h = params.a.getText(android.R.string.ok)
        params.i = DialogButtonClickListener(onPositiveButtonClicked, 3)
        builder.i(activity.resources.getString(2131951895), LocationSettingsClickListener(
            activity,
            launchActivity,
            backgroundLocation,
            0
        ))
        builder.a.n = false
        return builder
    }
}
