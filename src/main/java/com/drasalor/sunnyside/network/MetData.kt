/*
 * Gson model that wraps the "instant" JSON object holding the details.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetData(@field:SerializedName("instant") val instant: MetInstant)
