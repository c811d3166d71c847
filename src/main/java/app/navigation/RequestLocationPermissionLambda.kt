package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class RequestLocationPermissionLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        // The autocomplete intent is built before the dialog shows, then handed to onReady with
        // the launcher.
        LocationPermissionDialogs.createPermissionRequestDialog(
            fragment.requireActivity(),
            onReady = fragment.CreateAutocompleteIntentReady(fragment.createAutocompleteIntent(), fragment.activityLauncher)
        ).show()
    }
}
