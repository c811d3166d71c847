/*
 * A suppression strategy that keeps suppressed exceptions in a side map keyed weakly by the
 * primary exception, with one Vector per exception. Each call first drains the map's reference
 * queue to remove stale entries, then appends to the list.
 */
package app.oblanex;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import throwables.SuppressionStrategy;

public final class WeakReferenceSuppressor extends SuppressionStrategy {
    public final ConcurrentWeakIdentityHashMap suppressionMap = new ConcurrentWeakIdentityHashMap();

    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // This check comes before the null test, so two null arguments throw
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == exception) {
            throw new IllegalArgumentException(
                    "Self suppression is not allowed.", suppressed);
        } else {
            Objects.requireNonNull(
                    suppressed, "The suppressed exception cannot be null.");
            ConcurrentWeakIdentityHashMap map = this.suppressionMap;
            // Drop entries whose exceptions have already been collected
            while (true) {
                Reference reference = map.referenceQueue.poll();
                if (reference == null) {
                    break;
                } else {
                    map.map.remove(reference);
                }
            }
            // A key without the queue serves only for the lookup. The key actually stored is
            // registered with referenceQueue, so its entry can be purged later.
            ThrowableWeakKey key = new ThrowableWeakKey(exception, null);
            List list = map.map.get(key);
            if (list == null) {
                list = new Vector(2);
                // putIfAbsent settles a race between threads adding to the same exception: the
                // losing thread adopts the winner's list, so no suppressed exception is lost.
                List existing = map.map.putIfAbsent(new ThrowableWeakKey(exception, map.referenceQueue), list);
                if (existing != null) {
                    list = existing;
                }
            }
            list.add(suppressed);
        }
    }

    public WeakReferenceSuppressor() {
        super(2);
    }
}
