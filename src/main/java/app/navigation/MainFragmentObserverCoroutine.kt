/*
 * Suspending routine that shows one of two location dialogs on the main screen, chosen by a stored
 * preference flag, then clears that flag. When the flag is set, a location services dialog for
 * background location requests permissions from its action; otherwise a settings dialog's action
 * navigates to onboarding with fromMenu true.
 */
package app.navigation

import androidx.navigation.fragment.findNavController
import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class MainFragmentObserverCoroutine(private val fragment: MainFragment) {
    suspend fun execute() {
        // first() takes the current flag value and stops collecting, so execute suspends until the
        // flow emits once.
        val showUpgrade = fragment.prefsStore.permissionUpgradeDialogWillShow.first()
        if (showUpgrade) {
            // Dialogs are built and shown on the main dispatcher, since Android views need the
            // main thread; the preference read and write stay on the caller's context.
            withContext(fragment.mainDispatcher) {
                LocationPermissionDialogs.createLocationServicesDialog(
                    fragment.requireActivity(),
                    launchActivity = null,
                    backgroundLocation = true
                ) {
                    LocationPermissionDialogs.requestLocationPermissions(fragment.viewModel, fragment.requireActivity())
                }.show()
            }
        } else {
            withContext(fragment.mainDispatcher) {
                LocationPermissionDialogs.createSettingsDialog(
                    fragment.requireActivity(),
                    launchActivity = null,
                    backgroundLocation = true,
                    {
                        fragment.findNavController().navigate(ActionMainFragmentToLocationOnboarding(true))
                    }
                ).show()
            }
        }
        // Runs after either branch, so a later run takes the settings branch unless the flag is
        // set true again.
        fragment.prefsStore.savePermissionUpgradeDialogWillShow(false)
    }
}
