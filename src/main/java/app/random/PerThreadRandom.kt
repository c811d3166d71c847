/*
 * AbstractRandom whose Random comes from PerThreadRandomStorage, asked again on every nextInt
 * call.
 */
package app.random

import java.util.Random

class PerThreadRandom : AbstractRandom() {
    private val storage: PerThreadRandomStorage = PerThreadRandomStorage()
    override fun getRandom(): Random {
        return storage.get()
    }
}
