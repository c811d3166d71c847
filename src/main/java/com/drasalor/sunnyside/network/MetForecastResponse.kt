/*
 * Top-level Gson model for a forecast reply, read from the "properties" object.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetForecastResponse(@field:SerializedName("properties") val properties: MetProperties)
