package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drasalor.sunnyside.R

/**
 * fromMenu defaults to true here; the picker action defaults to false.
 */
data class ActionMainFragmentToLocationOnboarding(val fromMenu: Boolean = true) : NavDirections {

    override val actionId = R.id.action_mainFragment_to_locationOnboarding

    override val arguments: Bundle
        get() = Bundle().apply {
            // Stored under "from_menu".
            putBoolean("from_menu", fromMenu)
        }
}
