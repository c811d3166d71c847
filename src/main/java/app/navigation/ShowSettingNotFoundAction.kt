/*
 * Callable that reports a missing system setting: it shows the localized message in a snackbar
 * with an OK button and logs the same text under the fragment's log tag.
 */
package app.navigation

import app.logging.Logger
import app.dialog.SnackbarHelper
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.ui.MainFragment

class ShowSettingNotFoundAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        val message = fragment.getString(R.string.snackbar_message_system_setting_not_found)
        SnackbarHelper.makeSnackbar(
            fragment.requireView(),
            message,
            fragment.getString(android.R.string.ok)
        )
        Logger.forTag(fragment.logTag).log("An error has occurred = $message")
    }
}
