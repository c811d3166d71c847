/*
 * Callable that navigates from the main fragment to the location onboarding screen, passing
 * fromMenu as true.
 */
package app.navigation

import androidx.navigation.fragment.findNavController
import com.drasalor.sunnyside.ui.MainFragment

class RequestLocationAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(ActionMainFragmentToLocationOnboarding(fromMenu = true))
    }
}
