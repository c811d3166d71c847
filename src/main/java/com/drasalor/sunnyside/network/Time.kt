/*
 * One date entry of the sun reply, where the date and both times stay unparsed strings.
 */
package com.drasalor.sunnyside.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Time(
    @field:SerializedName("date") val date: String,
    @field:SerializedName("sunrise") val sunrise: Sunrise,
    @field:SerializedName("sunset") val sunset: Sunset
)
