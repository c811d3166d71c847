package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * The property is named uvi, but the b_2 string is ultraviolet_index_clear_sky. Keep that string
 * when renaming.
 */
@Keep
data class MetDetails(@field:b_2("ultraviolet_index_clear_sky") val uvi: Double)
