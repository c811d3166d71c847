/*
 * Saves the chosen user location and marks onboarding complete, then leaves the onboarding screen
 * on the main dispatcher. Both stores are written before any navigation starts.
 */
package app.navigation

import androidx.navigation.fragment.findNavController
import app.logging.Logger
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.ui.LocationOnboardingFragment
import kotlinx.coroutines.withContext

internal class SaveLocationCoroutine(private val fragment: LocationOnboardingFragment, private val location: UserLocation) {
    suspend fun execute() {
        fragment.protoStore.saveUserLocation(location)
        fragment.prefsStore.saveLocationOnboardingCompleted(true)
        withContext(fragment.mainDispatcher) {
            // With a screen beneath, that screen gets from_places set to true in its saved state
            // and is returned to; with nothing beneath, the code navigates to the main screen
            // instead.
            if (fragment.findNavController().previousBackStackEntry != null) {
                fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set("from_places", true)
                fragment.findNavController().popBackStack()
            } else {
                try {
                    // NavController.navigate throws IllegalArgumentException when the action is
                    // not available from the current destination; that failure is logged, not
                    // rethrown.
                    fragment.findNavController().navigate(
                        ActionLocationOnboardingToMainFragment(true, true, true, null)
                    )
                } catch (e: IllegalArgumentException) {
                    Logger.global.error("Cannot navigate to two destinations at once")
                }
            }
        }
    }
}
