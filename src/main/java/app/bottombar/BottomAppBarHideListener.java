package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Paired with BottomAppBarShowListener. Both bump animatingModeChangeCounter when the animation
 * starts and call dispatchAnimationEnd when it ends.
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
        // modeAnimator is cleared only after dispatchAnimationEnd has run.
        BottomAppBarMembers.set(this.bottomAppBar, "modeAnimator", null);
    }
}
