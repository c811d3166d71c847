package app.dialog

import androidx.lifecycle.i0_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.z_2
import java.util.concurrent.atomic.AtomicBoolean
import livedata.SingleEventObserver

class SingleEventLiveData<T> : i0_2<T>() {
    val valueSet = AtomicBoolean(false)

    public override fun f(owner: z_2,
                          observer: j0_2<in T>) {
        // Every observer is wrapped in SingleEventObserver, which is given this instance.
        super.f(owner, SingleEventObserver(this, observer))
    }

    override fun l(t: T) {
        // valueSet is raised before the value is passed on.
        valueSet.set(true)
        super.l(t)
    }
}
