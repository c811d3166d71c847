/*
 * Finishes a bottom bar menu swap when its animator ends. Unless the animation was cancelled, it
 * inflates any pending menu resource on the bar and then applies the menu view's X translation
 * through MenuTranslationRunnable. The animator framework calls onAnimationCancel before
 * onAnimationEnd, so a cancelled swap leaves both the menu and its translation untouched.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public class BottomAppBarMenuSwapListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean isAnimated;
    /**
     * Set once on cancel and never cleared, so after a cancel every later end call on this
     * instance is ignored.
     */
    public boolean wasCancelled;

    public BottomAppBarMenuSwapListener(BottomAppBar bar, ActionMenuView view, int alignmentMode, boolean animated) {
        this.bottomAppBar = bar;
        this.menuView = view;
        this.fabAlignmentMode = alignmentMode;
        this.isAnimated = animated;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.wasCancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.wasCancelled) {
            BottomAppBar bar = this.bottomAppBar;
            // The Integer cast unboxes the stored value, so a resource id of 0 means no menu is
            // waiting.
            int pendingMenuResId = (Integer) BottomAppBarMembers.get(bar, "pendingMenuResId");
            // Captured before pendingMenuResId is reset below. A nonzero value means the menu is
            // rebuilt here and the translation must wait.
            boolean shouldAnimate = pendingMenuResId != 0;
            // Inflate a pending menu first; the translation is then applied after the next layout pass
            if (pendingMenuResId != 0) {
                BottomAppBarMembers.set(this.bottomAppBar, "pendingMenuResId", 0);
                // The old items are cleared first because inflateMenu adds to the existing menu
                // rather than replacing it.
                this.bottomAppBar.getMenu().clear();
                this.bottomAppBar.inflateMenu(pendingMenuResId);
            }
            BottomAppBar appBar = this.bottomAppBar;
            ActionMenuView view = this.menuView;
            int alignmentMode = this.fabAlignmentMode;
            boolean animated = this.isAnimated;
            Objects.requireNonNull(appBar);
            // The runnable gets the same bar, view, alignment and animated flag this listener was
            // built with, so both use one consistent set of values.
            MenuTranslationRunnable runnable = new MenuTranslationRunnable(appBar, view, alignmentMode, animated);
            if (shouldAnimate) {
                view.post(runnable);
            } else {
                runnable.run();
            }
        }
    }
}
