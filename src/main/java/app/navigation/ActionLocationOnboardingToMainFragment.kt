/*
 * Navigation action from location onboarding to the main fragment. NavController reads getActionId
 * to find the graph edge and getArguments to hand the four values to the destination.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.Coordinates
import java.io.Serializable

/**
 * The default values give a popping navigation from another fragment, not from Places, with no
 * previous coordinates.
 */
data class ActionLocationOnboardingToMainFragment(
    val popFromFragment: Boolean = true,
    val fromOtherFragment: Boolean = true,
    val fromPlaces: Boolean = false,
    val previousCoordinates: Coordinates? = null,
) : NavDirections {

        /**
         * navigate throws if the current destination has no action with this id, so it must match
         * the graph.
         */
        override fun getActionId(): Int
            = R.id.action_location_onboarding_to_main_fragment

        /**
         * Builds a new Bundle on every access. The key strings must match the destination's
         * argument names.
         */
        override fun getArguments(): Bundle
            {
                // The three booleans are always written, so the destination's own defaults never
                // apply to them. Only previousCoordinates can be missing from the Bundle.
                val result = Bundle()
                result.putBoolean("popFromFragment", this.popFromFragment)
                result.putBoolean("fromOtherFragment", this.fromOtherFragment)
                result.putBoolean("fromPlaces", this.fromPlaces)
                // Picks the Bundle method from the type Coordinates implements. If it is neither
                // Parcelable nor Serializable, previousCoordinates is left out. A null value is
                // stored as null.
                if (Parcelable::class.java.isAssignableFrom(Coordinates::class.java)) {
                    // Coordinates' class is fixed, so every call takes the same branch.
                    result.putParcelable("previousCoordinates", this.previousCoordinates as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Coordinates::class.java)) {
                    result.putSerializable("previousCoordinates", this.previousCoordinates as Serializable?)
                }
                return result
            }

        /**
         * Lists the fields in declaration order. With the defaults this gives
         * popFromFragment=true, fromOtherFragment=true, fromPlaces=false,
         * previousCoordinates=null.
         */
        override fun toString(): String {
            return "ActionLocationOnboardingToMainFragment(" + "popFromFragment=" + this.popFromFragment + ", fromOtherFragment=" + this.fromOtherFragment + ", fromPlaces=" + this.fromPlaces + ", previousCoordinates=" + this.previousCoordinates + ')'
        }
    }
