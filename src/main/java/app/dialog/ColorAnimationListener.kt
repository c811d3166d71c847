package app.dialog

import android.animation.ValueAnimator
import android.view.View

import androidx.fragment.app.FragmentActivity

/** AnimatorUpdateListener that either animates the navigation- and status-bar colors of an
 * activity window or the background color of a view.
 */
class ColorAnimationListener : ValueAnimator.AnimatorUpdateListener {
    /**
     * kind 0 means target is a FragmentActivity and kind 1 means a View. Each constructor sets
     * both together, so the casts below always match.
     */
    private val kind: Int
    private val target: Any

    constructor(activity: FragmentActivity) { kind = 0; target = activity }
    constructor(view: View) { kind = 1; target = view }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val activity = target as FragmentActivity
                // Both bars take the same animated value each frame. The animator must produce Int
                // values, as setIntValues with ArgbEvaluator does.
                activity.window.navigationBarColor = animator.animatedValue as Int
                activity.window.statusBarColor = animator.animatedValue as Int
            }
            else -> {
                val view = target as View
                view.setBackgroundColor(animator.animatedValue as Int)
            }
        }
    }
}
