/*
 * Tracks a bottom bar show animation. On start it increments the bar's animatingModeChangeCounter.
 * On end it calls the bar's dispatchAnimationEnd and then clears the bar's menuAnimator field.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarShowListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarShowListener(BottomAppBar bar) {
        this.bottomAppBar = bar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The counter is read, raised by one and written back as separate steps, so a stored 2
        // becomes 3 on each start.
        BottomAppBarMembers.set(this.bottomAppBar, "animatingModeChangeCounter", (Integer) BottomAppBarMembers.get(this.bottomAppBar, "animatingModeChangeCounter") + 1);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Mirrors BottomAppBarHideListener, except that menuAnimator rather than modeAnimator is
        // cleared after dispatchAnimationEnd runs.
        BottomAppBarMembers.call(this.bottomAppBar, "dispatchAnimationEnd", new Class<?>[0]);
        Objects.requireNonNull(this.bottomAppBar);
        BottomAppBarMembers.set(this.bottomAppBar, "menuAnimator", null);
    }
}
