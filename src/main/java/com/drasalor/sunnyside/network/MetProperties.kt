/*
 * Gson model that turns the "timeseries" JSON array into a list of entries.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetProperties(@field:SerializedName("timeseries") val timeseries: List<MetTimeSeries>)
