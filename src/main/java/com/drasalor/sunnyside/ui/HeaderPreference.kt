/*
 * A settings header row that switches between two looks on each tap of the screen: the sun
 * vector's "top" path color, the text and root background colors, a TransitionDrawable background,
 * the status view's visibility and a pulse animation. onBindViewHolder builds a fresh set of
 * animators on every bind and installs one click listener on the root view. That listener reads
 * the shared animationStarted flag to pick the direction, then flips it. A forward tap starts
 * everything and shows the status view. A backward tap reverses the animators, hides the status
 * view and stops the pulse once a 666 ms animator ends.
 */
package com.drasalor.sunnyside.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.april21dev.multipulseanimation.MultiPulseLayout
import com.devs.vectorchildfinder.VectorChildFinder
import com.drasalor.sunnyside.R

class HeaderPreference(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    Preference(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Assigned only in onBindViewHolder, so touching it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pulseLayout: MultiPulseLayout
    private val className: String by lazy { javaClass.simpleName }

    init {
        // Set in init so that every constructor path uses the header layout before any bind.
        layoutResource = R.layout.layout_preference_header
    }

    /**
     * True means the next tap runs forward. It lives on the preference rather than in the bind, so
     * the direction survives a rebind even though the animators are rebuilt.
     */
    @JvmField var animationStarted = true

    /**
     * Loads the background resource on the first call and reuses it after, so a reverse continues
     * from the last transition; the cast throws unless that resource is a TransitionDrawable. A
     * null or false begin runs the reverse transition.
     */
    fun animateBackground(headerPreference: View, begin: Boolean?) {
        headerPreference.invalidate()
        if (headerPreference.background !is TransitionDrawable) headerPreference.setBackgroundResource(R.drawable.header_background_transition)
        val background = headerPreference.background
        val transitionDrawable = background as TransitionDrawable

        when {
            begin == true -> transitionDrawable.startTransition(1000)
            else -> transitionDrawable.reverseTransition(1000)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // the container is not clickable
        holder.itemView.isClickable = false

        // The listener and background color go on the top of the attached view hierarchy, not on
        // the row itself, so a tap anywhere on the screen toggles the header.
        val root = holder.itemView.rootView
        root.isClickable = true

        val emojiView = holder.itemView.findViewById<AppCompatImageView>(R.id.preference_header_image_view)
        pulseLayout = holder.itemView.findViewById(R.id.multi_pulse_layout)

        val statusView = holder.itemView.findViewById<View>(R.id.preference_status_view)
        val cardText = holder.itemView.findViewById<TextView>(R.id.card_text)

        // the "top" path of the header vector is recolored while animating
        val topPath = VectorChildFinder(
            context,
            R.drawable.ic_header_sun,
            emojiView
        ).findPathByName("top")

        // Only the first two entries are read, so the array needs at least two colors or colors[1]
        // throws.
        val colors = root.resources.getIntArray(
            R.array.sun_colors
        )

        val backgroundAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            colors[0],

            colors[1]
        )

        backgroundAnimator.duration = 500

        backgroundAnimator.addUpdateListener { animation ->
            topPath.fillColor = animation.animatedValue as Int
            emojiView.invalidate()
        }

        // Despite the "Text" names, these colors drive background colors: the cardText background
        // and the root background.
        val fromText = ContextCompat.getColor(root.context, R.color.header_background_start)
        val toText = ContextCompat.getColor(root.context, R.color.colorBackground)

        val cardBackgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromText, toText)
        cardBackgroundAnimator.duration = 666
        cardBackgroundAnimator.addUpdateListener { animation ->
            val color = animation.animatedValue as Int
            cardText.setBackgroundColor(color)
            root.setBackgroundColor(color)
        }

        val fromPrimary = ContextCompat.getColor(root.context, R.color.header_primary_start)

        val toPrimary = ContextCompat.getColor(root.context, R.color.colorBackground)

        // This animator has no update listener and changes no color. Its 666 ms run only delays
        // the pulse stop in its end callback until the backward color fade has had time to finish.
        val cardColorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromPrimary, toPrimary)
        cardColorAnimator.duration = 666

        cardColorAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                pulseLayout.stop()
            }
        })

        root.setOnClickListener {
            // The flag is passed before it flips, so the first tap (true) runs startTransition and
            // the second runs reverseTransition, each over 1000 ms.
            animateBackground(root, animationStarted)
            if (animationStarted) {
                backgroundAnimator.start()
                cardBackgroundAnimator.start()
                statusView.visibility = View.VISIBLE
                pulseLayout.start()
            } else {
                // reverse() plays from the current point back to the start, so a tap during a
                // running forward fade turns it around mid-way.
                backgroundAnimator.reverse()
                cardBackgroundAnimator.reverse()
                statusView.visibility = View.INVISIBLE
                cardColorAnimator.start()
            }
            animationStarted = !animationStarted
        }
    }
}
