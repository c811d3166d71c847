package com.drasalor.sunnyside.domain

/**
 * A [LocationApi] represents the different APIs used to interact with locations
 */

enum class LocationApi(val code: Int) {
    /**
     * FIND is the default locationApi of UserLocation.
     */
    FIND(0),
    SEARCH(1)
}
