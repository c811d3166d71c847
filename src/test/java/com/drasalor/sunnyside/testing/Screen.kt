/*
 * The helpers read the screen depth first from the decor view. waitFor interleaves short real
 * sleeps with main-looper advances, so results from background threads reach the UI.
 */
package com.drasalor.sunnyside.testing

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.drasalor.sunnyside.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user sees and the waiting a user does, for the tests and the start command. */
object Screen {
    /** The texts of the shown text views, from the top of the view tree down. */
    fun texts(activity: Activity): List<String> =
        mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // isShown is also false when any ancestor is hidden or the view is detached, so hidden
        // branches are cut off here.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** The id of the nav host's current destination. */
    fun destination(activity: FragmentActivity): Int =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    /** Lets [seconds] pass on the main looper's clock while background threads do their work. */
    fun waitFor(seconds: Long, until: () -> Boolean = { false }) {
        // Ten steps per second: each sleeps 50 ms of real time, then runs the main looper 100 ms
        // ahead. waitFor(2) checks until up to 20 times and simply returns when the steps run out.
        repeat((seconds * 10).toInt()) {
            if (until()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
