/*
 * Arguments for the main screen, rebuilt from a navigation bundle by fromBundle. Each absent key
 * falls back to the constructor default: false for the booleans and null for the coordinates.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.drasalor.sunnyside.domain.Coordinates
import java.io.Serializable

data class MainFragmentArgs(val fromPlaces: Boolean = false, val previousCoordinates: Coordinates? = null, val fromOtherFragment: Boolean = false, val forceRefresh: Boolean = false) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainFragmentArgs {
            // Setting the class loader lets the bundle unparcel Coordinates, a class from the app
            // rather than the framework.
            bundle.setClassLoader(MainFragmentArgs::class.java.classLoader)
            val _fromPlaces : Boolean
            _fromPlaces = if (bundle.containsKey("fromPlaces")) {
                bundle.getBoolean("fromPlaces")
            } else {
                false
            }
            val _previousCoordinates : Coordinates?
            _previousCoordinates = if (bundle.containsKey("previousCoordinates")) {
                    // The stored value is read only when Coordinates is Parcelable or
                    // Serializable; otherwise a present key raises UnsupportedOperationException.
                    // A stored null yields null.
                    if (Parcelable::class.java.isAssignableFrom(Coordinates::class.java) ||
                        Serializable::class.java.isAssignableFrom(Coordinates::class.java)) {
                        bundle.get("previousCoordinates") as Coordinates?
                    } else {
                    throw UnsupportedOperationException(Coordinates::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            val _fromOtherFragment : Boolean
            _fromOtherFragment = if (bundle.containsKey("fromOtherFragment")) {
                bundle.getBoolean("fromOtherFragment")
            } else {
                false
            }
            // Only three values are passed, so forceRefresh takes its default of false for every
            // bundle, whatever the bundle holds.
            return MainFragmentArgs(_fromPlaces, _previousCoordinates, _fromOtherFragment)
        }
    }
}
