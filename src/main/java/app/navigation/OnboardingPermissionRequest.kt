/*
 * Turns a location-onboarding fragment into a no-argument callback that asks for location
 * permissions.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

class OnboardingPermissionRequest(
    private val fragment: LocationOnboardingFragment
) : () -> Unit {

    /**
     * Invoke only while the fragment is attached, because requireActivity throws otherwise.
     */
    override fun invoke() {
        LocationPermissionDialogs.requestLocationPermissions(
            viewModel = fragment.viewModel,
            context = fragment.requireActivity()
        )
    }
}
