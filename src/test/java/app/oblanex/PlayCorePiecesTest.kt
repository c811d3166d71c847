/*
 * Exercises three small pieces under Robolectric: a byte window over a random-access source, the
 * binder stub's local lookup, and a lifecycle observer that cancels a coroutine scope.
 */
package app.oblanex

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.caldetia.peko.LifecycleOwnerScopeObserver
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The library pieces that the app carries: the asset-pack binder, byte windows and Peko's scope release. */
@RunWith(RobolectricTestRunner::class)
class PlayCorePiecesTest {
    /**
     * An in-memory source over a byte array: openStream serves length bytes starting at offset,
     * and close has nothing to release.
     */
    private class Bytes(val bytes: ByteArray) : RandomAccessSource() {
        override fun length() = bytes.size.toLong()
        override fun openStream(offset: Long, length: Long): InputStream = bytes.inputStream(offset.toInt(), length.toInt())
        override fun close() {}
    }

    @Test
    fun aSubRangeStreamStartsAtItsOffsetAndStaysInsideTheWindow() {
        val window = SubRangeSource(Bytes(ByteArray(10) { it.toByte() }), 2, 5)
        // The window covers bytes 2 to 6. Offset 3 inside it is absolute byte 5, and the four
        // bytes asked for are cut to the two that remain, 5 and 6.
        assertArrayEquals(byteArrayOf(5, 6), window.openStream(3, 4).readBytes())
    }

    @Test
    fun aStubInThisProcessIsFoundByItsDescriptor() {
        // Every abstract method is overridden with an empty body so the stub can be created; none
        // of them runs in this test.
        val stub = object : AssetModuleServiceStub() {
            override fun a(name: String, bundle: Bundle, callback: AssetModuleServiceCallback) {}
            override fun c(name: String, bundle: Bundle, callback: AssetModuleServiceCallback) {}
            override fun e(name: String, bundle: Bundle, extras: Bundle, callback: AssetModuleServiceCallback) {}
            override fun f(name: String, list: List<Bundle>, bundle: Bundle, callback: AssetModuleServiceCallback) {}
            override fun o(name: String, bundle: Bundle, extras: Bundle, callback: AssetModuleServiceCallback) {}
            override fun s(name: String, bundle: Bundle, extras: Bundle, callback: AssetModuleServiceCallback) {}
            override fun y(name: String, bundle: Bundle, extras: Bundle, callback: AssetModuleServiceCallback) {}
        }
        // asInterface on an object living in this process is expected to hand back that same
        // object, not a proxy.
        assertSame(stub, AssetModuleServiceStub.asInterface(stub))
    }

    @Test
    fun theOwnersScopeIsCancelledWhenItIsDestroyed() {
        val job = Job()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.addObserver(LifecycleOwnerScopeObserver(CoroutineScope(job)))
        // Moving to CREATED first dispatches ON_CREATE, so the observer has seen the lifecycle
        // start when DESTROYED sends ON_DESTROY.
        owner.registry.currentState = Lifecycle.State.CREATED
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertFalse(job.isActive)
    }
}
