package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Sets the menu's X translation from getActionMenuViewTranslationX for the given alignment mode.
 * It is posted when the menu was just rebuilt and run directly otherwise.
 */
public class MenuTranslationRunnable implements Runnable {
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean isAnimated;

    public MenuTranslationRunnable(BottomAppBar bar, ActionMenuView view, int alignmentMode, boolean animated) {
        this.bottomAppBar = bar;
        this.menuView = view;
        this.fabAlignmentMode = alignmentMode;
        this.isAnimated = animated;
    }

    @Override
    public void run() {
        this.menuView.setTranslationX((Integer) BottomAppBarMembers.call(this.bottomAppBar, "getActionMenuViewTranslationX",
                new Class<?>[]{ActionMenuView.class, int.class, boolean.class}, this.menuView, this.fabAlignmentMode, this.isAnimated));
    }
}
