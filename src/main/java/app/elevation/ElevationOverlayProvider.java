/*
 * Tints a surface color with an overlay color whose strength grows with elevation. The constructor
 * reads four values once: the overlay switch, the overlay color, the theme surface color and the
 * screen density. Every compositeOverlay call then uses these fixed values, so a later theme
 * change is not seen.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialAttributes;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

public class ElevationOverlayProvider {
    public final int overlayColor;
    public final boolean overlayEnabled;
    public final float displayDensity;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        this.overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public int compositeOverlay(int colorSurface, float elevation) {
        // Only a color whose opaque form equals the theme surface color is tinted. Any other
        // color, or a disabled overlay, is returned unchanged.
        if (this.overlayEnabled && ColorUtils.setAlphaComponent(colorSurface, 255) == this.surfaceColor) {
            float density = this.displayDensity;
            float overlayAlpha = 0.0f;
            if (!(density <= 0.0f) && !(elevation <= 0.0f)) {
                // Example: elevation 8 at density 2 gives log1p(4) ≈ 1.609. Times 4.5 plus 2 makes
                // about 9.24 percent, so overlayAlpha ≈ 0.092; the cap of 100 keeps it at most 1.
                overlayAlpha = Math.min((((float) Math.log1p(elevation / density)) * 4.5f) + 2.0f, 100.0f) / 100.0f;
            }
            int alpha = Color.alpha(colorSurface);
            // The blend is done on the opaque color, and the caller's original alpha is put back
            // afterwards.
            colorSurface = ColorUtils.setAlphaComponent(MaterialColors.layer(ColorUtils.setAlphaComponent(colorSurface, 255), this.overlayColor, overlayAlpha), alpha);
        }
        return colorSurface;
    }
}
