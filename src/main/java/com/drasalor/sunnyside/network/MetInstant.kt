/*
 * Gson model whose "details" object carries the clear-sky ultraviolet index.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MetInstant(@field:SerializedName("details") val details: MetDetails)
