/*
 * Directions from the navigation picker to location onboarding, carrying fromMenu (false unless
 * given) as the from_menu boolean in the argument bundle.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drasalor.sunnyside.R

data class ActionNavigationPickerFragmentToLocationOnboarding(val fromMenu: Boolean = false) : NavDirections {

    override fun getActionId() = R.id.action_navigationPickerFragment_to_locationOnboarding

    override fun getArguments(): Bundle =
        Bundle().apply {
            putBoolean("from_menu", fromMenu)
        }
}
