package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * time is kept as an unparsed String, like Sunset.time.
 */
@Keep
data class Sunrise(@field:b_2("time") val time: String)
