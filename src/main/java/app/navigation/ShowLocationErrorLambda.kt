/*
 * Error callback for onboarding that shows a snackbar with an OK action saying the system location
 * setting was not found, then logs the same text under the fragment's class-name tag.
 */
package app.navigation

import app.dialog.SnackbarHelper
import app.logging.Logger
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.LocationOnboardingFragment

internal class ShowLocationErrorLambda(private val fragment: LocationOnboardingFragment): () -> Unit {
    override fun invoke() {
        val error = fragment.getString(
            R.string.snackbar_location_system_setting_not_found
        )
        SnackbarHelper.makeSnackbar(
            fragment.requireView(),
            error,
            fragment.getString(
                android.R.string.ok
            )
        )
        Logger.tagged(fragment.className).error("An error has occurred = $error")
    }
}
