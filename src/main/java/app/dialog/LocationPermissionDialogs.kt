/*
 * Drives the location-permission flow from the UI side: one entry point starts a permission-check
 * coroutine in MainViewModel's scope, and the remaining factories build Material alert dialogs for
 * the rationale, prompt, denied, background, settings and location-services steps. Every factory
 * uses the Sunnyside_AppThemeDialog style, marks the dialog non-cancelable and returns the builder
 * unshown, so the caller decides when to call show(). Button behavior lives in the listener
 * classes, which receive the caller's callbacks, the launch request, the background flag and a
 * small integer code.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.LocationOnboardingFragment.ActivityLaunchRequest
import com.drasalor.sunnyside.viewmodel.MainViewModel
import app.viewmodel.coroutines.checkPermissionsOne
import app.viewmodel.coroutines.checkPermissionsTwo
import kotlinx.coroutines.launch

object LocationPermissionDialogs {
    @JvmField val tag: Lazy<String> = lazy { LocationPermissionDialogs::class.java.simpleName }

    // Location permissions, fine before coarse
    val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    // Request location permissions
    fun requestLocationPermissions(viewModel: ViewModel, context: Context) {
        // The unchecked cast throws ClassCastException for any other ViewModel type, so callers
        // must pass a MainViewModel.
        val model = viewModel as MainViewModel
        // A copy is handed to the coroutine, so nothing done to it there can change the shared
        // LOCATION_PERMISSIONS array.
        val permissions = LOCATION_PERMISSIONS.clone()
        // A lone background location request takes its own path
        if (permissions.size == 1 && permissions[0] == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            // Both branches launch in viewModelScope on the model's mainDispatcher, so a check
            // still running is cancelled when the view model is cleared.
            model.viewModelScope.launch(model.mainDispatcher) { checkPermissionsOne(model, context, permissions) }
        } else {
            model.viewModelScope.launch(model.mainDispatcher) { checkPermissionsTwo(model, context, permissions) }
        }
    }

    // Create app settings intent
    fun createAppSettingsIntent(): Intent {
        // Targets this app's details page in system settings; FLAG_ACTIVITY_NEW_TASK lets the
        // intent be started from a non-Activity context as well.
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
    ): MaterialAlertDialogBuilder {
        var msg = activity.resources.getText(R.string.background_location_rationale_message)
        var okay = activity.resources.getString(R.string.accept)
        var notOkay = activity.resources.getString(R.string.deny)
        // With enhancedPrivacy the private message replaces the default one, and the accept and
        // deny labels give way to the platform's OK and Cancel.
        if (enhancedPrivacy) {
            msg = activity.resources.getText(R.string.background_location_rationale_message_private)
            okay = activity.resources.getString(android.R.string.ok)
            notOkay = activity.resources.getString(android.R.string.cancel)
        }
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.background_location_rationale_title))
        builder.setMessage(msg)
        // Both buttons share DialogButtonClickListener and differ only in the callback and the
        // code, 1 for positive and 2 for negative; a null callback is passed through unchanged.
        builder.setPositiveButton(okay, DialogButtonClickListener(onPositiveButtonClicked, 1))
        builder.setNegativeButton(notOkay, DialogButtonClickListener(onNegativeButtonClicked, 2))
        builder.setCancelable(false)
        return builder
    }

    /**
     * The positive button hands the background flag, callback and launch request to
     * LocationPermissionClickListener with code 1, and the negative button gives the activity to
     * ActivityDialogClickListener with code 1. backgroundLocation defaults to false rather than
     * null.
     */
    fun createPromptDialog(activity: Activity,
                                   launchActivity: ActivityLaunchRequest? = null,
                                   backgroundLocation: Boolean? = false,
                                   onPositiveButtonClicked: (() -> Unit)? = null
    ): MaterialAlertDialogBuilder {
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.background_location_prompt_title))
        builder.setMessage(activity.resources.getString(R.string.location_prompt_message))
        builder.setPositiveButton(activity.resources.getString(R.string.upgrade_location_settings), LocationPermissionClickListener(backgroundLocation, onPositiveButtonClicked, launchActivity, 1))
        builder.setNegativeButton(activity.resources.getString(R.string.exit_to_settings), ActivityDialogClickListener(activity, 1))
        builder.setCancelable(false)
        return builder
    }

    // Permission denied dialog
    fun createDeniedDialog(activity: Activity,
                                   onPositiveButtonClicked: (() -> Unit)?,
                                   onSettingsNotFound: (() -> Unit)?,
                                   onNegativeButtonClicked: (() -> Unit)?): MaterialAlertDialogBuilder {
        // Unlike the other factories, the positive button here uses the
        // LocationSettingsClickListener constructor that takes two callbacks instead of a launch
        // request and a code.
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.location_denied_title))
        builder.setMessage(activity.resources.getString(R.string.location_denied_message))
        // OK gets both the click and the settings-not-found callbacks, and the negative button
        // uses 5.
        builder.setPositiveButton(activity.resources.getString(android.R.string.ok), LocationSettingsClickListener(
            activity,
            onPositiveButtonClicked,
            onSettingsNotFound
        ))
        builder.setNegativeButton(activity.resources.getString(R.string.dismiss), DialogButtonClickListener(onNegativeButtonClicked, 5))
        builder.setCancelable(false)
        return builder
    }

    // Background location dialog
    fun createBackgroundLocationDialog(activity: Activity,
                                               launchActivity: ActivityLaunchRequest?,
                                               backgroundLocation: Boolean?,
                                               onPositiveButtonClicked: (() -> Unit)?): MaterialAlertDialogBuilder {
        // Same layout as createLocationServicesDialog but with codes 4 and 1: OK only runs the
        // callback, and dismiss carries the launch request and background flag into
        // LocationSettingsClickListener.
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.location_background_title))
        builder.setMessage(activity.resources.getString(R.string.location_background_message))
        // The OK label comes from builder.context, the dialog's themed context, rather than from
        // the activity's resources.
        builder.setPositiveButton(builder.context.getText(android.R.string.ok), DialogButtonClickListener(onPositiveButtonClicked, 4))
        builder.setNegativeButton(activity.resources.getString(R.string.dismiss), LocationSettingsClickListener(
            activity,
            launchActivity,
            backgroundLocation,
            1
        ))
        builder.setCancelable(false)
        return builder
    }

    // Settings dialog
    fun createSettingsDialog(activity: Activity,
                                     launchActivity: ActivityLaunchRequest? = null,
                                     backgroundLocation: Boolean? = false,
                                     onNegativeButtonClicked: (() -> Unit)? = null,
                                     caller: String? = null): MaterialAlertDialogBuilder {
        // OK goes to ActivityDialogClickListener with code 0, and dismiss passes the flag,
        // callback and launch request to LocationPermissionClickListener with code 0; the prompt
        // dialog uses the same two listeners with code 1 on the opposite buttons.
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.permission_settings_title))
        builder.setMessage(activity.resources.getString(R.string.permission_settings_message))
        builder.setPositiveButton(activity.resources.getString(android.R.string.ok), ActivityDialogClickListener(activity, 0))
        builder.setNegativeButton(activity.resources.getString(R.string.dismiss), LocationPermissionClickListener(
            backgroundLocation,
            onNegativeButtonClicked,
            launchActivity,
            0
        ))
        builder.setCancelable(false)
        return builder
    }

    // Location services dialog
    fun createLocationServicesDialog(activity: Activity,
                                             launchActivity: ActivityLaunchRequest? = null,
                                             backgroundLocation: Boolean? = false,
                                             onPositiveButtonClicked: (() -> Unit)? = null): MaterialAlertDialogBuilder {
        // OK runs the callback with code 3, and dismiss sends the launch request and background
        // flag to LocationSettingsClickListener with code 0, where the background dialog uses 1.
        val builder = MaterialAlertDialogBuilder(activity, R.style.Sunnyside_AppThemeDialog)
        builder.setTitle(activity.resources.getString(R.string.permission_location_services_title))
        builder.setMessage(activity.resources.getString(R.string.permission_location_services_message))
        builder.setPositiveButton(builder.context.getText(android.R.string.ok), DialogButtonClickListener(onPositiveButtonClicked, 3))
        builder.setNegativeButton(activity.resources.getString(R.string.dismiss), LocationSettingsClickListener(
            activity,
            launchActivity,
            backgroundLocation,
            0
        ))
        builder.setCancelable(false)
        return builder
    }
}
