/*
 * Holds one UV index reading with its epoch time and coordinates.
 */
package com.drasalor.sunnyside.database

import androidx.annotation.Keep

@Keep
data class MetUvResult(
    var time: Long,
    var uvi: Double,
    var lat: Double,
    var lon: Double
)
