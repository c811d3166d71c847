package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Paired with BottomAppBarShowListener. Both bump f0_3 when the animation starts and hand the bar
 * to BottomAppBar.x when it ends.
 */
public class BottomAppBarHideListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarHideListener(BottomAppBar bar) {
        this.bottomAppBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        BottomAppBarMembers.set(this.bottomAppBar, "animatingModeChangeCounter", (Integer) BottomAppBarMembers.get(this.bottomAppBar, "animatingModeChangeCounter") + 1);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBarMembers.call(this.bottomAppBar, "dispatchAnimationEnd", new Class<?>[0]);
        // a0 is cleared only after BottomAppBar.x has run with the bar.
        BottomAppBarMembers.set(this.bottomAppBar, "modeAnimator", null);
    }
}
