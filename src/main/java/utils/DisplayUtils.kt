/*
 * Reads screen facts from the activity's current resource configuration, so each call reflects the
 * configuration in effect at that moment.
 */
package utils

import android.app.Activity
import android.content.res.Configuration

/** Screen facts read from an activity's resources. */
object DisplayUtils {

    /** The screen height in dp. */
    fun getScreenHeight(activity: Activity): Int =
        activity.resources.configuration.screenHeightDp

    /**
     * Font scale from the configuration, where 1.0 is the default text size.
     */
    fun getFontScale(activity: Activity): Float =
        activity.resources.configuration.fontScale

    /** An undefined night mode counts as day. */
    fun isNightMode(activity: Activity): Boolean =
        (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
