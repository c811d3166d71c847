/*
 * No locking is needed, since get() on each thread returns only that thread's Random.
 */
package app.random

import java.util.Random

/**
 * Gives each thread its own Random, made on the thread's first get().
 */
class PerThreadRandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random {
        return Random()
    }
}
