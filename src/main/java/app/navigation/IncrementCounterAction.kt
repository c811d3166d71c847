/*
 * Callable that raises the fragment's scrollPosition by one each time it is invoked.
 */
package app.navigation

import com.drasalor.sunnyside.ui.MainFragment

class IncrementCounterAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        fragment.scrollPosition++
    }
}
