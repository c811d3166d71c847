/*
 * Extension turning a MET result date into epoch milliseconds via TimeFormatter.
 */
package util

import app.dialog.TimeFormatter
import com.drasalor.sunnyside.domain.MetAPIResultDate

object DateUtils {
    /**
     * The MET timeseries time in epoch milliseconds, or null when it cannot be parsed.
     */
    fun MetAPIResultDate.toEpoch(): Long? = TimeFormatter.toEpoch(this)
}
