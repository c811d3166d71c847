/*
 * Wraps a context in the Material theme overlay named by a view's attributes. It reads
 * materialThemeOverlay from the attribute set and the default style. When that attribute is set
 * and the context is not already a ContextThemeWrapper using that theme, it returns a new wrapper
 * and applies any theme attribute from the set on top of the overlay. In every other case the
 * context is returned unchanged.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayHelper {

    public static final int[] themeAttrs = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };

    public static final int[] overlayAttrs = new int[] {
            R.attr.materialThemeOverlay
    };

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray aOverlay = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        final int themeOverlay = aOverlay.getResourceId(0, 0);
        aOverlay.recycle();
        // true when the context already carries this overlay
        final boolean contextHasOverlay = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;
        if (themeOverlay != 0 && !contextHasOverlay) {
            final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeOverlay);
            TypedArray at = context.obtainStyledAttributes(attrs, themeAttrs);
            final int ta1 = at.getResourceId(0, 0);
            final int ta2 = at.getResourceId(1, 0);
            at.recycle();
            // When both theme attributes are set, the android one is used.
            final int ta = ta1 != 0 ? ta1 : ta2;
            if (ta != 0) {
                wrapper.getTheme().applyStyle(ta, true);
            }
            return wrapper;
        }
        return context;
    }
}
