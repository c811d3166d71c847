// Stands in for com.april21dev:multipulseanimation's MultiPulseLayout (not served): rings that grow and fade from the centre.
package com.april21dev.multipulseanimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import pulse.PulseDrawable;
import pulse.PulseUpdateListener;

public class MultiPulseLayout extends FrameLayout {
    public AnimatorSet animatorSet = new AnimatorSet();
    public final ArrayList<PulseDrawable> pulseDrawables = new ArrayList<>();
    public int pulseCount = 3;
    public long pulseDuration = 3000L;
    public int pulseColor = Color.WHITE;
    public int pulseStyle = PulseDrawable.STYLE_FILL;
    public float strokeWidth = 4f;
    public int pulseAlpha = 160;
    /** Redraws the layout when the first ring changes. */
    public final Drawable.Callback drawableCallback;
    /** The object the ring animators drive through its animValue property. */
    public final Object animValueHolder = this;

    public MultiPulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        drawableCallback = new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
    }

    /** The target property of the ring animators; each ring reads its own animator's value. */
    public void setAnimValue(float value) {
    }

    public void start() {
        stop();
        ArrayList<Animator> animators = new ArrayList<>();
        for (int index = 0; index < pulseCount; index++) {
            PulseDrawable drawable = new PulseDrawable(pulseColor, pulseStyle, strokeWidth, pulseAlpha);
            pulseDrawables.add(drawable);
            if (index == 0) {
                drawable.setCallback(drawableCallback);
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(animValueHolder, "animValue", 0f, 1f);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setStartDelay(index * pulseDuration / pulseCount);
            animator.addUpdateListener(new PulseUpdateListener(this, index, drawable));
            animators.add(animator);
        }
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(pulseDuration);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void stop() {
        animatorSet.cancel();
        pulseDrawables.clear();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PulseDrawable drawable : pulseDrawables) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
