/*
 * Callback that requests location permissions unconditionally, passing the onboarding fragment's
 * view model and host activity to the dialog helper.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class LocationOnboardingModelLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        LocationPermissionDialogs.requestLocationPermissions(fragment.viewModel, fragment.requireActivity())
    }
}
