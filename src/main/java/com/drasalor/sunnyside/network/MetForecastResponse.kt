package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * A value is read as properties.timeseries[i].data.instant.details.uvi.
 */
@Keep
data class MetForecastResponse(@field:b_2("properties") val properties: MetProperties)
