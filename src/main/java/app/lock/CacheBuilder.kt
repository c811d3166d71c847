package app.lock

/**
 * Cache whose values may be null; CacheFactory.newBuilder hands one out.
 */
interface CacheBuilder<K, V>
