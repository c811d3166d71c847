package app.location

import app.dialog.TimeFormatter
import com.drasalor.sunnyside.domain.Epoch

/**
 * The day of the year ("1" to "366") in the device's zone, or null when it cannot be formatted.
 */
fun Epoch.epochToDayOfYearString(): String? = TimeFormatter.formatDayOfYear(this)
