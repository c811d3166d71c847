/*
 * A click listener that builds and shows one themed Material dialog for an advice chip, with the
 * advice's icon and title and a single OK button, then reports the shown dialog to the callback.
 */
package chips

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.SunProtectionAdvice
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Opens the dialog of one advice chip and hands the shown dialog to [onDialogShown], so its owner
 * can dismiss it later.
 */
class ChipClickListener(
    private val advice: SunProtectionAdvice,
    private val uvIndex: Int,
    private val chipGroup: FlexboxLayout,
    private val onDialogShown: (AlertDialog?) -> Unit?
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = MaterialAlertDialogBuilder(chipGroup.context, R.style.Sunnyside_AppThemeDialog)
            .setIcon(advice.drawableResId)
            .setTitle(advice.stringResId)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        // Called after show(), so the owner receives a dialog that is already on screen.
        onDialogShown(dialog)
    }
}
