/*
 * Menu callback on the main screen that navigates to location onboarding with fromMenu set to
 * true.
 */
package app.navigation

import androidx.navigation.fragment.findNavController
import com.drasalor.sunnyside.ui.MainFragment

internal class NavigateFromMenuLambda(private val fragment: MainFragment): () -> Unit {
    override fun invoke() {
        fragment.findNavController().navigate(ActionMainFragmentToLocationOnboarding(true))
    }
}
