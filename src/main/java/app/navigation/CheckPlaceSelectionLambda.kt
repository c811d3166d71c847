/*
 * Callback for the onboarding screen that requests location permissions through the fragment's
 * view model, except when the chosen label equals the localized country string.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class CheckPlaceSelectionLambda(private val label: String, private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        if (label != fragment.getString(R.string.country)) {
            LocationPermissionDialogs.requestLocationPermissions(
                fragment.viewModel,
                fragment.requireActivity()
            )
        }
    }
}
