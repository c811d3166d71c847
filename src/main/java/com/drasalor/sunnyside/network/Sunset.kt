package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * time is kept as an unparsed String, like Sunrise.time.
 */
@Keep
data class Sunset(@field:b_2("time") val time: String)
