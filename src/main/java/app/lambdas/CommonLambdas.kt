/*
 * Holds one shared instance of each trivial function object: identity, always-true,
 * null-returning, and no-op callbacks taking one, two or three arguments. Each private class
 * creates its single instance in its companion, and the fields of the object point at those
 * instances, so repeated reads return the same object rather than a new lambda. Only ALWAYS_TRUE
 * and NO_OP_TRI are reachable from outside.
 */
package app.lambdas

object CommonLambdas {
    private val IDENTITY: (Any?) -> Any? = IdentityFunction.instance
    /**
     * Returns true for every argument, null included, so as a filter it keeps everything.
     */
    val ALWAYS_TRUE: (Any?) -> Boolean = TrueFunction.instance
    private val NULL_RESULT: (Any?) -> Any? = NullResultFunction.instance
    private val NO_OP: (Any?) -> Unit = UnitFunction.instance
    private val NO_OP_BI: (Any?, Any?) -> Unit = UnitBiFunction.instance
    val NO_OP_TRI: (Any?, Any?, Any?) -> Unit = UnitTriFunction.instance

    private class TrueFunction : (Any?) -> Boolean {
        override fun invoke(obj: Any?): Boolean = true

        companion object {
            val instance = TrueFunction()
        }
    }

    private class IdentityFunction : (Any?) -> Any? {
        override fun invoke(obj: Any?): Any? = obj

        companion object {
            val instance = IdentityFunction()
        }
    }

    private class NullResultFunction : (Any?) -> Any? {
        override fun invoke(obj: Any?): Any? = null

        companion object {
            val instance = NullResultFunction()
        }
    }

    private class UnitFunction : (Any?) -> Unit {
        override fun invoke(obj: Any?) {
            // no-op
        }

        companion object {
            val instance = UnitFunction()
        }
    }

    private class UnitBiFunction : (Any?, Any?) -> Unit {
        override fun invoke(a: Any?, b: Any?) {
            // no-op
        }

        companion object {
            val instance = UnitBiFunction()
        }
    }

    private class UnitTriFunction : (Any?, Any?, Any?) -> Unit {
        override fun invoke(a: Any?, b: Any?, c: Any?) {
            // no-op
        }

        companion object {
            val instance = UnitTriFunction()
        }
    }
}
