/*
 * Forwards lock and unlock to a Lock, which is a fresh ReentrantLock unless one is supplied.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(val lock: Lock = ReentrantLock()) : Lockable {
    override fun unlock() {
        lock.unlock()
    }

    override fun lock() {
        lock.lock()
    }
}
