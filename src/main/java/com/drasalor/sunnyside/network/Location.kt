/*
 * Gson model that reads the JSON "time" array into a list of Time entries.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Location(@field:SerializedName("time") val time: List<Time>)
