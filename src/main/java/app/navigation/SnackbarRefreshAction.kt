/*
 * Handles the snackbar's refresh button by either asking for location permission again or
 * refetching UV results.
 */
package app.navigation

import app.logging.Logger
import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment

class SnackbarRefreshAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        Logger.forTag(fragment.logTag).log("Snack bar refresh button clicked.")
        // The permission path needs refreshEnabled.value to be exactly true; false, or an unset
        // null, falls through to the UV fetch.
        if (fragment.refreshEnabled.value == true) {
            LocationPermissionDialogs.requestLocationPermissions(
                fragment.viewModel,
                fragment.requireActivity()
            )
        } else {
            fragment.viewModel.fetchUvResults(
                fragment.requireActivity(),
                false,
                null,
                "MainFragment onResume()"
            )
        }
    }
}
