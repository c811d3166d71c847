/*
 * Lets a map hold exceptions without keeping them alive. Keys compare by the identity of the
 * referent, and the hash is fixed when the key is built.
 */
package app.oblanex;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak key that compares exceptions by identity, also after the stored one has been collected.
 */
public final class ThrowableWeakKey extends WeakReference<Throwable> {
    private final int hash;

    public ThrowableWeakKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        // The hash is taken once because get() returns null after collection, and the entry must
        // still hash to the same bucket when it is removed.
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ThrowableWeakKey other = (ThrowableWeakKey) obj;
        return this.hash == other.hash && this.get() == other.get();
    }
}
