/*
 * Mutable state of one meteorite: position, fixed trail length, speed, color and paint, plus a
 * finished flag and a listener.
 */
package meteor;

import android.graphics.Paint;

/**
 * A meteorite crossing the animated sky from the right edge, with its trail length taken from the
 * view's smaller side.
 */
public class Meteorite {
    public interface Listener {
        void onFinished();
    }

    public int x;
    public int y;
    public final float length;
    public final float speed;
    public final int color;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Listener listener;
    public boolean finished;

    public Meteorite(int viewSize, int startX, int startY, int speed, int color, Listener listener) {
        this.x = startX;
        this.y = startY;
        // With viewSize 1000 the trail is 200 px long and the stroke 5 px wide.
        this.length = viewSize / 5f;
        this.speed = speed;
        this.color = color;
        this.listener = listener;
        paint.setStrokeWidth(viewSize / 200f);
    }
}
