package app.navigation

import app.logging.Logger
import app.dialog.LocationPermissionDialogs
import com.drasalor.sunnyside.ui.MainFragment

class SnackbarRefreshAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        Logger.forTag(fragment.getLogTag()).log("Snack bar refresh button clicked.")
        // If enabled, ask for location permission again; otherwise fetch results directly. A null
        // value counts as not enabled.
        if (fragment.refreshEnabled.value == true) {
            LocationPermissionDialogs.requestLocationPermissions(
                fragment.getViewModel(),
                fragment.requireActivity()
            )
        } else {
            fragment.getViewModel().fetchUvResults2(
                fragment.requireActivity(),
                false,
                null,
                "MainFragment onResume()"
            )
        }
    }
}
