/*
 * Delegates nextInt to whatever Random the subclass returns, fetching it again on every call.
 */
package app.random

import java.util.Random

abstract class AbstractRandom : RandomSource() {
    abstract fun getRandom(): Random
    override fun nextInt(): Int {
        return getRandom().nextInt()
    }
}
