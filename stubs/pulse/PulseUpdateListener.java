// Stands in for com.april21dev:multipulseanimation's ring animator listener (not served): moves one ring.
package pulse;

import android.animation.ValueAnimator;

import com.april21dev.multipulseanimation.MultiPulseLayout;

public class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MultiPulseLayout layout;
    private final int index;
    private final PulseDrawable drawable;

    public PulseUpdateListener(MultiPulseLayout layout, int index, PulseDrawable drawable) {
        this.layout = layout;
        this.index = index;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        drawable.setFraction((Float) animation.getAnimatedValue());
        if (index != 0) {
            layout.invalidate();
        }
    }
}
