/*
 * Removes a given observer from a navigation back stack entry's lifecycle once that lifecycle
 * reports ON_DESTROY, so the observer does not stay registered after the entry is destroyed. Any
 * other event has no effect.
 */
package app.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.Intrinsics;

public final class NavBackStackObserver implements LifecycleEventObserver {
    public final NavBackStackEntry navBackStackEntry;
    public final LifecycleEventObserver observer;

    public NavBackStackObserver(NavBackStackEntry navBackStackEntry, LifecycleEventObserver observer) {
        this.navBackStackEntry = navBackStackEntry;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event ev) {
        NavBackStackEntry navBackStackEntry = this.navBackStackEntry;
        LifecycleEventObserver observer = this.observer;
        Intrinsics.checkNotNullParameter(navBackStackEntry, "$navBackStackEntry");
        Intrinsics.checkNotNullParameter(observer, "$observer");
        // Every field and parameter, including the unused owner, is checked for null first; a null
        // one throws before the event is examined.
        Intrinsics.checkNotNullParameter(owner, "$noName_0");
        Intrinsics.checkNotNullParameter(ev, "event");
        if (ev == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed from the entry's own lifecycle rather than from owner, so
            // removal targets the lifecycle it was registered on.
            Lifecycle store = navBackStackEntry.getLifecycle();
            store.removeObserver(observer);
        }
    }
}
