/*
 * Update listener with two modes, fixed by which constructor is used. Image mode copies each
 * animated color into a ColorValueHolder, and text mode sets a TextView to the "great" string
 * tinted with the animated color; both modes invalidate the target view.
 */
package app.navigation

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.animation.AnimatedColorHolders.ColorValueHolder
import com.drasalor.sunnyside.R

class TintAnimationListener :
    ValueAnimator.AnimatorUpdateListener {

    private val target: Any
    private val holder: Any
    /**
     * 0 means an image view with a color holder and 1 means a text view with a message view;
     * onAnimationUpdate casts target and holder according to this value.
     */
    private val mode: Int

    constructor(target: TextView, holder: View) {
        this.target = target
        this.holder = holder
        mode = 1
    }

    constructor(target: AppCompatImageView, holder: ColorValueHolder) {
        this.target = target
        this.holder = holder
        mode = 0
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val view = target as AppCompatImageView
                val colorHolder = holder as ColorValueHolder
                view.invalidate()
                // The cast expects the animator to produce Int color values.
                colorHolder.value = animator.animatedValue as Int
            }
            else -> {
                val view = target as TextView
                val messageView = holder as View
                view.invalidate()
                // The text is set again on every frame; the holder view is used only for its
                // resources.
                view.text = messageView.resources.getString(R.string.great)
                view.setTextColor(animator.animatedValue as Int)
            }
        }
    }
}
