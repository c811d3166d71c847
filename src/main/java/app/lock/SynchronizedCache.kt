package app.lock

/**
 * Cache guarded by the factory's lock; CacheFactory.newSynchronized hands one out.
 */
interface SynchronizedCache<K, V>
