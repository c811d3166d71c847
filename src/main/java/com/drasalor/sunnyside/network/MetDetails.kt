package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The property is named uvi, but the SerializedName string is ultraviolet_index_clear_sky. Keep that string
 * when renaming.
 */
@Keep
data class MetDetails(@field:SerializedName("ultraviolet_index_clear_sky") val uvi: Double)
