/*
 * Keeps one of the fragment's two hint-visibility flags in step with an animator: the flag turns
 * true when the animation starts and false when it ends or is cancelled.
 */
package app.navigation

import android.animation.Animator
import com.drasalor.sunnyside.ui.MainFragment

class AnimationFlagListener(
    private val flagName: String,
    private val fragment: MainFragment
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // Only the exact name "start" selects startHintVisible; every other name drives
        // endHintVisible.
        if (flagName == "start") fragment.startHintVisible = false
        else fragment.endHintVisible = false
    }

    /**
     * Cancel also clears the flag, so an interrupted animation does not leave the hint marked as
     * visible.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (flagName == "start") fragment.startHintVisible = false
        else fragment.endHintVisible = false
    }

    override fun onAnimationStart(animation: Animator) {
        if (flagName == "start") fragment.startHintVisible = true
        else fragment.endHintVisible = true
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
