/*
 * Delivers a navigation result stored in a back stack entry's SavedStateHandle under key. On each
 * ON_RESUME where the key is present, the value is passed to onResult and the key is then removed.
 */
package app.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class NavResultObserver implements LifecycleEventObserver {
    public final NavBackStackEntry navBackStackEntry;
    public final String key;
    public final Function1 onResult;

    public NavResultObserver(NavBackStackEntry navBackStackEntry, String key, Function1 onResult) {
        this.navBackStackEntry = navBackStackEntry;
        this.key = key;
        this.onResult = onResult;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event ev) {
        NavBackStackEntry navBackStackEntry = this.navBackStackEntry;
        String key = this.key;
        Function1 onResult = this.onResult;
        Intrinsics.checkNotNullParameter(navBackStackEntry, "$navBackStackEntry");
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(onResult, "$onResult");
        Intrinsics.checkNotNullParameter(owner, "$noName_0");
        Intrinsics.checkNotNullParameter(ev, "event");
        // Both conditions must hold: a key absent at resume is ignored until a later resume, and
        // other events never read the handle.
        if (ev == Lifecycle.Event.ON_RESUME && navBackStackEntry.getSavedStateHandle().contains(key)) {
            Object result = navBackStackEntry.getSavedStateHandle().get(key);
            // A key stored with a null value skips onResult but is still removed below.
            if (result != null) {
                onResult.invoke(result);
            }
            SavedStateHandle handle = navBackStackEntry.getSavedStateHandle();
            // Removing the key means each result is handled once; without this, every later resume
            // would deliver the same value again.
            handle.remove(key);
        }
    }
}
