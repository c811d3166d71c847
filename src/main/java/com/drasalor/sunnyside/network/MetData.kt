package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * Only instant is held here, one level above details.
 */
@Keep
data class MetData(@field:b_2("instant") val instant: MetInstant)
