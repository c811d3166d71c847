package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import t4.b_2

/**
 * date, sunrise and sunset are all required, with no nullable fields.
 */
@Keep
data class Time(
    @field:b_2("date") val date: String,
    @field:b_2("sunrise") val sunrise: Sunrise,
    @field:b_2("sunset") val sunset: Sunset
)
