/*
 * Top-level Gson model for a sun reply, read from its "location" object.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetSunResponse(@field:SerializedName("location") val location: Location)
