/*
 * Declares factory methods that return builders, synchronized caches, loaders, mappers and
 * suppliers made from the functions passed in. Every parameter and every result is nullable, so
 * callers must handle a null return from each method.
 */
package app.lock

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

interface CacheFactory {
    fun <K, V> newBuilder(): CacheBuilder<K?, V?>?

    fun <K, V> newSynchronized(): SynchronizedCache<K?, V?>?

    fun <T> getOrLoad(
        read: Function0<T?>?,
        load: Function1<Boolean?, T?>?,
        store: Function1<T?, Unit?>?
    ): Loader<T?>?
    fun <K, V> newLoading(fn: Function1<K?, V?>?): MapFunction<K?, V?>?
    fun <T> load(fn: Function0<T?>?): Loader<T?>?
    fun <K, V> memoize(fn: Function1<K?, V?>?): ValueMapper<K?, V?>?
    fun <T> getOrDefault(getter: Function0<T?>?, value: T?): Loader<T?>?
    fun <T> supply(value: Function0<T?>?): ValueSupplier<T?>?
}
