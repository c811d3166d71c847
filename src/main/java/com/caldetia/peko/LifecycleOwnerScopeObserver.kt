package com.caldetia.peko

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class LifecycleOwnerScopeObserver(private val scope: CoroutineScope) : LifecycleObserver {
    /**
     * Invoked by the lifecycle when the observed owner reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Releases the owner's scope, cancelling what still runs in it.
        scope.cancel()
    }
}
