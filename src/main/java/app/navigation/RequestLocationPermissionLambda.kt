package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class RequestLocationPermissionLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        // The autocomplete intent is built before the dialog shows, then handed to the dialog with
        // the launcher.
        LocationPermissionDialogs.createPromptDialog(
            fragment.requireActivity(),
            launchActivity = fragment.ActivityLaunchRequest(fragment.createAutocompleteIntent(), fragment.resultLauncher)
        ).show()
    }
}
