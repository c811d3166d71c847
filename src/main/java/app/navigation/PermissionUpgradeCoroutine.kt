/*
 * Reads a stored flag once, shows either the upgrade prompt or the settings dialog, then clears
 * the flag.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import app.logging.Logger
import com.drasalor.sunnyside.ui.LocationOnboardingFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Shows the permission upgrade prompt or the settings dialog, then marks the upgrade prompt as no longer pending. */
suspend fun LocationOnboardingFragment.permissionUpgradeCoroutine() {
    // first() reads only the current value and stops, so later changes to the flag do not trigger
    // another dialog.
    if (prefsStore.permissionUpgradeDialogWillShow.first()) {
        Logger.tag(className).d("permissionUpgradeDialogWillShow == true")
        // Dialogs must be created and shown on the main thread. withContext switches there and
        // then returns before the flag is saved.
        withContext(mainDispatcher) {
            // Both dialogs get the autocomplete intent paired with the fragment's result launcher.
            LocationPermissionDialogs.createPromptDialog(
                activity = requireActivity(),
                launchActivity = ActivityLaunchRequest(createAutocompleteIntent(), resultLauncher),
                onPositiveButtonClicked = {
                    LocationPermissionDialogs.requestLocationPermissions(
                        viewModel = viewModel,
                        context = requireActivity()
                    )
                }
            ).show()
        }
    } else {
        Logger.tag(className).d("permissionUpgradeDialogWillShow == false")
        withContext(mainDispatcher) {
            LocationPermissionDialogs.createSettingsDialog(
                activity = requireActivity(),
                launchActivity = ActivityLaunchRequest(createAutocompleteIntent(), resultLauncher)
            ).show()
        }
    }
    // show() does not wait for the user, so the flag is cleared once a dialog appears, and later
    // calls take the settings-dialog branch.
    prefsStore.savePermissionUpgradeDialogWillShow(false)
}
