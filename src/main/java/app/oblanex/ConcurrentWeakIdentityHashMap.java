/*
 * The two fields work together: keys built with referenceQueue are enqueued once their exception
 * is collected, so their entries can then be removed from map.
 */
package app.oblanex;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Side table of suppressed exceptions, keyed weakly by the primary exception's identity.
 */
public final class ConcurrentWeakIdentityHashMap {
    public final ConcurrentHashMap<ThrowableWeakKey, List<Throwable>> map = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
}
