package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * Each Time entry carries a date with its own sunrise and sunset.
 */
@Keep
data class Location(@field:b_2("time") val time: List<Time>)
