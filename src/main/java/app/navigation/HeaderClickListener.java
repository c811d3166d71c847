/*
 * Toggles a header preference between two visual states on each click, flipping
 * headerPreference.animationStarted. When the flag is true it plays the night or day animator
 * forward, animates the background on, stops the idle animator and rebuilds the pulse rings of the
 * MultiPulseLayout. When the flag is false it reverses the same animator, animates the background
 * off and restarts the idle animator. The night-or-day choice reads the current configuration's
 * uiMode on every click, so it follows a theme change between clicks.
 */
package app.navigation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.april21dev.multipulseanimation.MultiPulseLayout;
import com.drasalor.sunnyside.ui.HeaderPreference;

import java.util.ArrayList;

import pulse.PulseDrawable;
import pulse.PulseUpdateListener;

public final class HeaderClickListener implements View.OnClickListener {
    public final HeaderPreference preference;
    public final View root;
    public final ValueAnimator nightAnimator;
    public final ValueAnimator dayAnimator;
    public final View cropView;
    public final ValueAnimator idleAnimator;

    @Override
    public final void onClick(View view) {
        HeaderPreference headerPreference = this.preference;
        View rootView = this.root;
        ValueAnimator nightAnimator = this.nightAnimator;
        ValueAnimator dayAnimator = this.dayAnimator;
        View cropView = this.cropView;
        ValueAnimator idleAnimator = this.idleAnimator;
        // Stays false in the first branch and is forced to true in the second, so the flag written
        // at the end always flips.
        boolean nextState = false;
        if (headerPreference.animationStarted) {
            Context context = rootView.getContext();
            // Anything other than night-yes takes the day animator.
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode != Configuration.UI_MODE_NIGHT_NO && nightMode == Configuration.UI_MODE_NIGHT_YES) {
                nightAnimator.start();
            } else {
                dayAnimator.start();
            }
            headerPreference.animateBackground(cropView, Boolean.TRUE);
            // The idle animation is stopped while the forward animation and the pulses run, and it
            // restarts in the other branch.
            idleAnimator.cancel();
            MultiPulseLayout layout = headerPreference.pulseLayout;
            // Restart the pulse rings from scratch
            layout.animatorSet.cancel();
            layout.animatorSet.getChildAnimations().clear();
            // Old drawables are dropped so that the list ends up with exactly pulseCount entries,
            // index-aligned with the new animators.
            layout.pulseDrawables.clear();
            layout.postInvalidate();
            ArrayList<Animator> animators = new ArrayList<>();
            int pulseCount = layout.pulseCount;
            for (int index = 0; index < pulseCount; index++) {
                PulseDrawable drawable = new PulseDrawable(layout.pulseColor, layout.pulseStyle, layout.strokeWidth, layout.pulseAlpha);
                layout.pulseDrawables.add(drawable);
                // Only the first drawable gets layout.drawableCallback; the others have no
                // callback set here.
                if (index == 0) {
                    drawable.setCallback(layout.drawableCallback);
                }
                ObjectAnimator animator = ObjectAnimator.ofFloat(layout.animValueHolder, "animValue", new float[]{0.0F, 1.0F});
                // Spreads the ring starts evenly over one duration, multiplying before dividing.
                // With pulseCount 3 and pulseDuration 3000 the delays are 0, 1000 and 2000. A
                // pulseCount of 0 skips the loop, so this division never runs with a zero divisor.
                long startDelay = index * layout.pulseDuration / layout.pulseCount;
                // Each cycle restarts from 0, without end. The rings keep pulsing until the set
                // is cancelled.
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setStartDelay(startDelay);
                // Each animator drives its own drawable, identified by index, through the
                // listener.
                animator.addUpdateListener(new PulseUpdateListener(layout, index, drawable));
                animators.add(animator);
            }
            (layout.animatorSet = new AnimatorSet()).setDuration(layout.pulseDuration);
            layout.animatorSet.playTogether(animators);
            layout.animatorSet.cancel();
            layout.animatorSet.start();
        } else {
            Context context = rootView.getContext();
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightMode != Configuration.UI_MODE_NIGHT_NO && nightMode == Configuration.UI_MODE_NIGHT_YES) {
                // Unlike in the first branch, the night check here only picks which animator to
                // reverse.
                nextState = true;
            }
            if (nextState) {
                nightAnimator.reverse();
            } else {
                dayAnimator.reverse();
            }
            headerPreference.animateBackground(cropView, Boolean.FALSE);
            idleAnimator.start();
            // Overrides the night result so the flag is set to true whichever animator was
            // reversed.
            nextState = true;
        }
        headerPreference.animationStarted = nextState;
    }

    public HeaderClickListener(HeaderPreference preference, View root, ValueAnimator nightAnimator, ValueAnimator dayAnimator, View cropView, ValueAnimator idleAnimator) {
        this.preference = preference;
        this.root = root;
        this.nightAnimator = nightAnimator;
        this.dayAnimator = dayAnimator;
        this.cropView = cropView;
        this.idleAnimator = idleAnimator;
    }
}
