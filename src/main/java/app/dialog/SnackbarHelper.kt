package app.dialog

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

/**
 * Helpers for showing snackbars and animating bar and background colors.
 */
object SnackbarHelper {

    fun makeSnackbar(
        view: View,
        message: String,
        action: String,
        duration: Int? = null,
        dismissOnAction: Boolean? = null,
        callback: (() -> Unit)? = null
    ): Snackbar {
        // A null duration falls back to Snackbar.LENGTH_LONG.
        val duration = duration ?: Snackbar.LENGTH_LONG
        val snackbar = Snackbar.make(view, message, duration)
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
        val actionCallback = callback

        // The action is only shown when its text is not empty
        snackbar.setAction(action) {
            actionCallback?.invoke()
            // The action dismisses the snackbar itself only when dismissOnAction is true; null or
            // false skip this call.
            if (dismissOnAction == true) snackbar.dismiss()
        }

        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without scaling
        // it a second time.
        val snackBarMessage = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        snackBarMessage.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimension(com.drasalor.sunnyside.R.dimen.snackbar_text_size)
        )
        showSnackbar(snackbar)
        return snackbar
    }

    private fun showSnackbar(snackbar: Snackbar) {
        snackbar.show()
    }

    fun setBarColors(context: FragmentActivity, color: Int, animateTo: Boolean?) {
        if (animateTo == true) {
            // The animation starts from the current navigation-bar color. The status bar gets the
            // same value each frame, so both end at color.
            animateBarToColor(context, context.window.navigationBarColor, color)
        } else {
            context.window.navigationBarColor = color
            context.window.statusBarColor = color
        }
    }

    fun animateBackground(view: View, context: FragmentActivity, color: Int) {
        // The animation always starts from a fixed color resource, not from the view's current
        // background.
        animateColor(view, ContextCompat.getColor(context, com.drasalor.sunnyside.R.color.uv_animation_start), color)
    }

    /**
     * Animates the background color of a view.
     *
     * @param view The view the color will be applied to
     * @param fromColor The start color
     * @param toColor The end color
     */
    private fun animateColor(view: View, fromColor: Int, toColor: Int) {
        val colorFrom = fromColor
        val colorTo = toColor
        ValueAnimator().apply {
            setIntValues(colorFrom, colorTo)
            setEvaluator(ArgbEvaluator())
            addUpdateListener(ColorAnimationListener(view))
            // This is 233 milliseconds, matching the bar-color animation.
            setDuration(233)
            start()
        }
    }

    private fun animateBarToColor(context: FragmentActivity, fromColor: Int, toColor: Int) {
        val colorFrom = fromColor
        val colorTo = toColor
        ValueAnimator().apply {
            setIntValues(colorFrom, colorTo)
            setEvaluator(ArgbEvaluator())
            addUpdateListener(ColorAnimationListener(context))
            setDuration(233) // milliseconds
            start()
        }
    }
}
