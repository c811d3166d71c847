/*
 * Pads a view by the system window insets on the chosen sides. On each dispatch, a chosen side's
 * padding becomes its inset plus the matching value from initialPadding, and the other three sides
 * keep their current padding. Because each side is set on its own, several gravities combine, and
 * repeated dispatches do not add up.
 */
package app.insets;

import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

public final class WindowInsetsPadder implements View.OnApplyWindowInsetsListener {
    /**
     * Sides to pad. Values other than LEFT, START, RIGHT, END, TOP and BOTTOM are skipped, and a
     * repeated value just sets the same padding twice.
     */
    public final int[] gravities;
    public final InitialPadding initialPadding;

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Intrinsics.checkNotNull(gravities, "$gravities");
        Intrinsics.checkNotNull(initialPadding, "$initialPadding");
        for (int gravity : gravities) {
            switch (gravity) {
                case Gravity.LEFT:
                case Gravity.START:
                    Intrinsics.checkNotNullParameter(view, "v");
                    // The base is initialPadding, not the current padding: with a left inset of 63
                    // and an initial left of 8, every dispatch gives 71, never 134.
                    view.setPadding(windowInsets.getSystemWindowInsetLeft() + initialPadding.left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
                    break;
                case Gravity.RIGHT:
                case Gravity.END:
                    Intrinsics.checkNotNullParameter(view, "v");
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), windowInsets.getSystemWindowInsetRight() + initialPadding.right, view.getPaddingBottom());
                    break;
                case Gravity.TOP:
                    Intrinsics.checkNotNullParameter(view, "v");
                    view.setPadding(view.getPaddingLeft(), windowInsets.getSystemWindowInsetTop() + initialPadding.top, view.getPaddingRight(), view.getPaddingBottom());
                    break;
                case Gravity.BOTTOM:
                    Intrinsics.checkNotNullParameter(view, "v");
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), windowInsets.getSystemWindowInsetBottom() + initialPadding.bottom);
                    break;
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }

    public WindowInsetsPadder(int[] gravities, InitialPadding initialPadding) {
        this.gravities = gravities;
        this.initialPadding = initialPadding;
    }
}
