package app.dialog;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;

import checks.NullChecks;
import functions.ValueCallback;

public final class NavResultObserver implements LifecycleEventObserver {
    public final NavBackStackEntry navBackStackEntry;
    public final String key;
    public final ValueCallback onResult;

    public NavResultObserver(NavBackStackEntry navBackStackEntry, String key, ValueCallback onResult) {
        this.navBackStackEntry = navBackStackEntry;
        this.key = key;
        this.onResult = onResult;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event ev) {
        NavBackStackEntry navBackStackEntry = this.navBackStackEntry;
        String key = this.key;
        ValueCallback onResult = this.onResult;
        NullChecks.checkNotNullParameter(navBackStackEntry, "$navBackStackEntry");
        NullChecks.checkNotNullParameter(key, "$key");
        NullChecks.checkNotNullParameter(onResult, "$onResult");
        NullChecks.checkNotNullParameter(owner, "$noName_0");
        NullChecks.checkNotNullParameter(ev, "event");
        // Checked only on ON_RESUME, so a result stored while the entry was in the background is
        // handled once it returns to the foreground.
        if (ev == Lifecycle.Event.ON_RESUME && navBackStackEntry.a().a.containsKey(key)) {
            Object result = navBackStackEntry.a().a.get(key);
            // A key mapped to null is still consumed below but is never passed to onResult.
            if (result != null) {
                onResult.invoke(result);
            }
            // The key is removed after handling so the same result is not delivered again on the
            // next resume.
            SavedStateHandle handle = navBackStackEntry.a();
            handle.a.remove(key);
            SavedStateHandle.SavingStateLiveData<?> remove = handle.c.remove(key);
        }
    }
}
