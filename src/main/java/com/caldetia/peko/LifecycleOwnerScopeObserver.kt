package com.caldetia.peko

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.Objects

class LifecycleOwnerScopeObserver : LifecycleObserver {
    /**
     * Invoked by the lifecycle when the observed owner reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The scope reference is always null here, so this throws a NullPointerException.
        Objects.requireNonNull<Any>(null)
    }
}
