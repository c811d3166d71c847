// Stands in for com.april21dev:multipulseanimation's ring drawable (not served): one ring, sized and faded by a fraction.
package pulse;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class PulseDrawable extends Drawable {
    public static final int STYLE_FILL = 0;
    public static final int STYLE_STROKE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maxAlpha;
    private float fraction = 0f;

    public PulseDrawable(int color, int style, float strokeWidth, int alpha) {
        paint.setColor(color);
        paint.setStyle(style == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        maxAlpha = alpha;
    }

    /** 0 is a small opaque ring at the centre, 1 a full-size transparent one. */
    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f * fraction;
        paint.setAlpha((int) (maxAlpha * (1f - fraction)));
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, paint);
    }

    /**
     * Android's Drawable contract has setAlpha set the drawable's alpha; this stub ignores the
     * argument, so alpha comes only from the constructor's value and the fraction.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
