/*
 * An observer wrapper that forwards a change only if it consumes the live data's new-value flag.
 */
package livedata

import androidx.lifecycle.Observer
import app.dialog.SingleEventLiveData

/**
 * Passes a value on only while [liveData] marks it as newly set, and clears that mark, so each
 * value set on the live data reaches the wrapped observer at most once.
 */
class SingleEventObserver<T>(
    private val liveData: SingleEventLiveData<T>,
    private val observer: Observer<in T>
) : Observer<T> {
    override fun onChanged(value: T) {
        // compareAndSet lets only one of several wrappers of the same live data consume a value.
        if (liveData.valueSet.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }
}
