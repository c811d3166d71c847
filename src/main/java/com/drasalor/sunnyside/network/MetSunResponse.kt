package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * Sunrise is read as location.time[i].sunrise.time.
 */
@Keep
data class MetSunResponse(@field:b_2("location") val location: Location)
