/*
 * Gson model that wraps the sunset "time" value as a raw string.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Sunset(@field:SerializedName("time") val time: String)
