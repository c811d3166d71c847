package app.lock

import f7.a_2
import f7.l_2
import v6.n_2

/**
 * Every method may return null, so callers must check each result before use.
 */
interface CacheFactory {
    fun <K, V> newBuilder(): CacheBuilder<K?, V?>?

    fun <K, V> newSynchronized(): SynchronizedCache<K?, V?>?

    fun <T> getOrLoad(
        read: a_2<T?>?,
        load: l_2<Boolean?, T?>?,
        store: l_2<T?, n_2?>?
    ): Loader<T?>?
    fun <K, V> newLoading(fn: l_2<K?, V?>?): MapFunction<K?, V?>?
    fun <T> load(fn: a_2<T?>?): Loader<T?>?
    fun <K, V> memoize(fn: l_2<K?, V?>?): ValueMapper<K?, V?>?
    fun <T> getOrDefault(getter: a_2<T?>?, value: T?): Loader<T?>?
    fun <T> supply(value: a_2<T?>?): ValueSupplier<T?>?
}
