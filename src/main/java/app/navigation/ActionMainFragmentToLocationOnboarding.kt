/*
 * Directions from the main screen to location onboarding; fromMenu, true unless given, travels in
 * the bundle under the from_menu key.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drasalor.sunnyside.R

data class ActionMainFragmentToLocationOnboarding(val fromMenu: Boolean = true) : NavDirections {

    override fun getActionId() = R.id.action_mainFragment_to_locationOnboarding

    override fun getArguments(): Bundle
        = Bundle().apply {
            putBoolean("from_menu", fromMenu)
        }
}
