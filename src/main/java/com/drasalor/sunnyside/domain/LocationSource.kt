package com.drasalor.sunnyside.domain

/**
 * Possible sources of a [UserLocation]
 */

enum class LocationSource(val code: Int) {
    /**
     * Each code equals its entry's ordinal, so UNDEFINED is 4.
     */
    LASTKNOWN(0),
    CURRENT(1),
    PROTOSTORE(2),
    PLACES(3),
    UNDEFINED(4)
}
