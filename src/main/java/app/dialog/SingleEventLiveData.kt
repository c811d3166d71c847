/*
 * Wraps each observer in SingleEventObserver, which is handed this instance, and records in the
 * public valueSet flag that setValue has run at least once.
 */
package app.dialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import livedata.SingleEventObserver

class SingleEventLiveData<T> : MutableLiveData<T>() {
    val valueSet = AtomicBoolean(false)

    public override fun observe(owner: LifecycleOwner,
                          observer: Observer<in T>) {
        super.observe(owner, SingleEventObserver(this, observer))
    }

    override fun setValue(t: T) {
        valueSet.set(true)
        super.setValue(t)
    }
}
