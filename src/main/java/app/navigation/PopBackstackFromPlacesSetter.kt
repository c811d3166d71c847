/*
 * Boolean callback that logs the value under the fragment's log tag and then stores it in the
 * fragment's fromPlacesFlag.
 */
package app.navigation

import app.logging.Logger
import com.drasalor.sunnyside.ui.MainFragment

class PopBackstackFromPlacesSetter(private val fragment: MainFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        Logger.forTag(fragment.logTag).log("POP_BACKSTACK_FROM_PLACES = $value")
        fragment.fromPlacesFlag = value
    }
}
