/*
 * A custom view that animates a starry sky: onSizeChanged scatters the stars, a main-thread
 * Handler loop runs the move task every frame, and a second task posted after a random delay
 * brings a meteorite. onDraw draws the stars and the current meteorite, wrapping stars that fell
 * past the bottom. The stars list is shared with AnimatedStarsTask and is locked wherever it is
 * read or rebuilt.
 */
package com.drasalor.sunnyside.ui.stars;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import meteor.Meteorite;

import star.Star;

import ui.stars.AnimatedStarsTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * A night sky of drifting stars with a meteorite now and then. Nothing is drawn or moved until
 * startAnimation(); AnimatedStarsTask does the moving on the main thread.
 */
public class AnimatedStarsView extends View {

    /** Star diameter in pixels. */
    public static final int DEFAULT_STAR_SIZE = 4;

    private static final int STAR_COUNT = 80;
    /**
     * frameLoop reposts itself after this delay, about 62 frames a second (1000 / 16).
     */
    private static final long FRAME_MILLIS = 16L;
    /**
     * nextMeteoriteDelay draws uniformly from 2000 up to, but not including, 8000 ms.
     */
    private static final long METEORITE_MIN_DELAY_MILLIS = 2000L;
    private static final long METEORITE_MAX_DELAY_MILLIS = 8000L;

    /** A speed range; each nextValue() picks a speed in [min, max). */
    public static final class Speed {
        private final float min;
        private final float max;

        public Speed(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public float nextValue() {
            // Math.random() is in [0, 1), so with min 8 and max 16 a draw of 0.5 gives 12.
            return min + (float) Math.random() * (max - min);
        }
    }

    // AnimatedStarsTask synchronizes on this list while it moves the stars.
    public final List<Star> stars = new ArrayList<>();
    public Iterator<Star> starsIterator;
    public Meteorite meteorite;
    public int viewWidth;
    public int viewHeight;
    /**
     * onDraw wraps stars only while this is set, then clears it, so each move is wrapped once.
     */
    public boolean starsMoved;
    public final int[] meteoriteColors = {Color.WHITE, 0xFFB3E5FC, 0xFFFFF59D};
    public final Random random = new Random();
    public final Speed meteoriteSpeed;
    public final Meteorite.Listener meteoriteListener;

    private final float density;
    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AnimatedStarsTask moveTask = new AnimatedStarsTask(this, 0);
    private final AnimatedStarsTask meteoriteTask = new AnimatedStarsTask(this, 1);
    /**
     * Runs one move step and schedules itself again; it stops only when stopAnimation removes it
     * from the handler.
     */
    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            moveTask.run();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };
    private boolean animating;

    public AnimatedStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        starPaint.setColor(Color.WHITE);
        // pixels per frame
        meteoriteSpeed = new Speed(8f * density, 16f * density);
        // the next meteorite comes a while after the last one is gone
        meteoriteListener = new Meteorite.Listener() {
            @Override
            public void onFinished() {
                handler.postDelayed(meteoriteTask, nextMeteoriteDelay());
            }
        };
    }

    /**
     * Stopping first means a repeated start never leaves two frame loops posted, which would move
     * the stars twice per frame.
     */
    public void startAnimation() {
        stopAnimation();
        animating = true;
        handler.post(frameLoop);
        // The first meteorite comes 2 to 8 seconds after the start.
        handler.postDelayed(meteoriteTask, nextMeteoriteDelay());
    }

    /**
     * Clears the flag, drops both pending tasks and the meteorite, and redraws, so the next onDraw
     * returns at once and leaves the view blank.
     */
    public void stopAnimation() {
        animating = false;
        handler.removeCallbacks(frameLoop);
        handler.removeCallbacks(meteoriteTask);
        meteorite = null;
        invalidate();
    }

    /**
     * For example nextFloat 0.25 gives 2000 + 0.25 * 6000 = 3500 ms.
     */
    private long nextMeteoriteDelay() {
        return METEORITE_MIN_DELAY_MILLIS
                + (long) (random.nextFloat() * (METEORITE_MAX_DELAY_MILLIS - METEORITE_MIN_DELAY_MILLIS));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // scatter the stars over the new size, each with one of three drift speeds
        synchronized (stars) {
            stars.clear();
            for (int i = 0; i < STAR_COUNT; i++) {
                // nextInt(3) is 0 to 2, so at density 2 the speed is 0.2, 0.4 or 0.6 px per frame.
                float speed = density * 0.1f * (1 + random.nextInt(3));
                stars.add(new Star(random.nextFloat() * w, random.nextFloat() * h, speed));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        synchronized (stars) {
            for (Star star : stars) {
                // a star that drifted off the bottom comes back at the top
                if (starsMoved && star.y > viewHeight) {
                    // With viewHeight 800 a star at y 803 moves to y 3.
                    star.y -= viewHeight;
                }
                canvas.drawCircle(star.x, star.y, DEFAULT_STAR_SIZE / 2f, starPaint);
            }
        }
        starsMoved = false;

        // Read once into a local so the checks and the draw use the same meteorite.
        Meteorite meteorite = this.meteorite;
        // its paint gets its gradient on the first frame it moves
        if (meteorite != null && !meteorite.finished && meteorite.paint.getShader() != null) {
            // The line runs up and right at 45 degrees: from (300, 400) with length 100 it ends at
            // (400, 300).
            canvas.drawLine(meteorite.x, meteorite.y, meteorite.x + meteorite.length,
                    meteorite.y - meteorite.length, meteorite.paint);
        }
    }
}
