/*
 * One timeseries entry holds its data and a time kept as an unparsed String.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetTimeSeries(
    @field:SerializedName("data") val data: MetData,
    @field:SerializedName("time") val time: String
)
