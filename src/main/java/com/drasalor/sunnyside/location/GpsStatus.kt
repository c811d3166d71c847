/*
 * Reports whether GPS is on or off, each state carrying a string resource for its user-facing
 * message.
 */
package com.drasalor.sunnyside.location

import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.drasalor.sunnyside.R

@Keep
sealed class GpsStatus {
    @Keep
    data class Enabled(@StringRes val message: Int = R.string.gps_enabled) : GpsStatus()
    @Keep
    data class Disabled(@StringRes val message: Int = R.string.gps_disabled) : GpsStatus()
}
