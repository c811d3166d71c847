package extensions

import util.round

/**
 * The same rounding as util.round, as an extension.
 */
fun Double.roundTo(places: Int): Double = round(this, places)
