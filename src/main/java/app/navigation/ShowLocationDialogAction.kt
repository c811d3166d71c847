/*
 * Callable that builds and shows the location prompt dialog on the fragment's activity, handing it
 * a RequestLocationAction that navigates to location onboarding.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment

class ShowLocationDialogAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        LocationPermissionDialogs.createPromptDialog(
            fragment.requireActivity(),
            null,
            true,
            RequestLocationAction(fragment)
        ).show()
    }
}
