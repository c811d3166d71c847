/*
 * Zero-argument callable that, when run, hands the fragment's view model and host activity to the
 * location permission request flow.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment

class FetchLocationAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        LocationPermissionDialogs.requestLocationPermissions(
            fragment.viewModel,
            fragment.requireActivity()
        )
    }
}
