/*
 * Directions from the navigation picker to the main screen, packing two booleans and optional
 * previous coordinates into a bundle whose keys match those MainFragmentArgs.fromBundle reads.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.Coordinates
import java.io.Serializable

data class ActionNavigationPickerFragmentToMainFragment(val fromPlaces: Boolean = false, val previousCoordinates: Coordinates? = null, val fromOtherFragment: Boolean = false) : NavDirections {

    override fun getActionId() = R.id.action_navigationPickerFragment_to_mainFragment

    override fun getArguments(): Bundle =
        Bundle().apply {
            putBoolean("fromPlaces", fromPlaces)
            // Coordinates goes in as Parcelable if the class implements it, else as Serializable;
            // if it implements neither, the key is not written at all. A null value is still
            // stored under the key.
            if (Parcelable::class.java.isAssignableFrom(Coordinates::class.java)) {
                putParcelable("previousCoordinates", previousCoordinates as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Coordinates::class.java)) {
                putSerializable("previousCoordinates", previousCoordinates as Serializable?)
            }
            putBoolean("fromOtherFragment", fromOtherFragment)
        }
}
