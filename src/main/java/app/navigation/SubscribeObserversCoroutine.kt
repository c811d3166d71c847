/*
 * The work takes two dispatcher hops: the 500 ms pause is spent on the I/O dispatcher, and the
 * state check and bar color change run on the main dispatcher.
 */
package app.navigation

import androidx.core.content.ContextCompat
import app.dialog.AqiResources
import app.dialog.SnackbarHelper
import kotlinx.coroutines.withContext

// Waits briefly, then tints the navigation bar unless loading is still shown.
suspend fun subscribeObserversCoroutine(fragment: com.drasalor.sunnyside.ui.MainFragment, uvi: Double) {
    withContext(fragment.ioDispatcher) {
        kotlinx.coroutines.delay(500)
    }
    withContext(fragment.mainDispatcher) {
        // The loading flag is read after the pause, so the tint depends on the state half a second
        // later, not on the state when the coroutine started.
        if (fragment.loadingVisible == false) {
            val activity = fragment.requireActivity()
            // The target color comes from AqiResources for this uvi with the flag set to true, and
            // the change is animated.
            SnackbarHelper.setBarColors(
                context = activity,
                color = ContextCompat.getColor(fragment.requireActivity(), AqiResources.getAqiColorRes(uvi, true)),
                animateTo = true
            )
        }
    }
}
