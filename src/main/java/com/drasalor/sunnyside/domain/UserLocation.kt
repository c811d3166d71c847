/*
 * Holds a named place, its coordinate pair, its origin and the API used.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
data class UserLocation(
    var cityName: String,
    var coordinates: Pair<Double, Double>,
    var dataSource: LocationSource,
    var locationApi: LocationApi? = LocationApi.FIND
)
