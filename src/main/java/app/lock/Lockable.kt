/*
 * Locking contract implemented by LockWrapper, which really locks, and by NoOpLock, which does
 * nothing.
 */
package app.lock

interface Lockable {
    fun unlock()

    fun lock()

    companion object {
        const val NONE = 0
    }
}
