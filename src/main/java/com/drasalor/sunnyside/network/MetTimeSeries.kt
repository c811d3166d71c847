package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * time stays a raw String and is not parsed in this class.
 */
@Keep
data class MetTimeSeries(
    @field:b_2("data") val data: MetData,
    @field:b_2("time") val time: String
)
