package util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds half up to the given number of decimals, so round(59.915, 2) is 59.92.
 */
fun round(value: Double, places: Int): Double =
    BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()
