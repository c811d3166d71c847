/*
 * Callback for the main screen that requests location permissions with its view model and host
 * activity.
 */
package app.navigation

import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment

internal class MainFragmentModelAction(private val fragment: MainFragment): () -> Unit {
    override fun invoke() {
        LocationPermissionDialogs.requestLocationPermissions(fragment.viewModel, fragment.requireActivity())
    }
}
