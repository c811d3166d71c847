package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * Holds details, the last level before uvi.
 */
@Keep
data class MetInstant(@field:b_2("details") val details: MetDetails)
