/*
 * Abstract int source whose DefaultRandom forwards each nextInt to the shared PerThreadRandom in
 * IMPLEMENTATION, read at call time rather than at construction time.
 */
package app.random

import java.io.Serializable

abstract class RandomSource {
    abstract fun nextInt(): Int

    class DefaultRandom : RandomSource(), Serializable {
        override fun nextInt(): Int {
            return RandomSource.Companion.IMPLEMENTATION.nextInt()
        }
    }

    companion object {
        @JvmField
        val DEFAULT: DefaultRandom = DefaultRandom()

        @JvmField
        val IMPLEMENTATION: RandomSource = PerThreadRandom()
    }
}
