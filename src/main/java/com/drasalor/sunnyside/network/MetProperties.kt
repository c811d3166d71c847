package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * Every MetTimeSeries entry pairs its own time string with data.
 */
@Keep
data class MetProperties(@field:b_2("timeseries") val timeseries: List<MetTimeSeries>)
