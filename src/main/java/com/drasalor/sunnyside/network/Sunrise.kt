/*
 * Gson model that wraps the sunrise "time" value as a raw string.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Sunrise(@field:SerializedName("time") val time: String)
