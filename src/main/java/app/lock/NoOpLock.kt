/*
 * Lockable whose lock and unlock return at once and guard nothing.
 */
package app.lock

object NoOpLock : Lockable {
    override fun unlock() {}
    override fun lock() {}
}
