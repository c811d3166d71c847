/*
 * Runnable that does one of two jobs on an AnimatedStarsView, chosen by mode. Mode 0 advances one
 * frame: it moves every star while holding the lock on the stars collection, moves an unfinished
 * meteorite diagonally, rebuilds its gradient, then sets starsMoved and requests a redraw through
 * postInvalidate. Any other mode creates a new meteorite and stores it in the view, where the next
 * frame picks it up.
 */
package ui.stars;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.drasalor.sunnyside.ui.stars.AnimatedStarsView;

import meteor.Meteorite;

import star.Star;

import java.util.Iterator;

public final class AnimatedStarsTask implements Runnable {

    public final AnimatedStarsView view;
    public final int mode;

    public AnimatedStarsTask(AnimatedStarsView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        final AnimatedStarsView view = this.view;
        switch (mode) {
            case 0: {
                synchronized (view.stars) {
                    // The iterator is stored on the view and walked only while this block holds
                    // the lock on stars.
                    view.starsIterator = view.stars.iterator();
                    Iterator<Star> iterator = view.starsIterator;
                    // iterate the stars
                    while (iterator.hasNext()) {
                        // move star
                        Star star = iterator.next();
                        star.move();
                    }
                }

                // Meteorite
                Meteorite meteorite = view.meteorite;
                if (meteorite != null) {
                    int width = view.viewWidth;
                    if (!meteorite.finished) {
                        // Each frame the meteorite moves left and down by the same whole-number
                        // step; a speed of 3.7 gives a step of 3.
                        int step = (int) meteorite.speed;
                        meteorite.x = meteorite.x - step;
                        meteorite.y += step;

                        meteorite.paint.setShader(new LinearGradient((float) meteorite.x, (float) meteorite.y, (float) meteorite.x + meteorite.length, meteorite.y - meteorite.length, meteorite.color, 0, Shader.TileMode.CLAMP));
                        // The meteorite ends once x falls below minus half the view width, for
                        // example below -540 in a 1080-wide view; setting finished keeps the
                        // listener from being called again on later frames.
                        if (meteorite.x < width * -0.5) {
                            meteorite.listener.onFinished();
                            meteorite.finished = true;
                        }
                    }
                }

                view.starsMoved = true;
                view.postInvalidate();
                break;
            }
            default: {
                final int min = Math.min(view.viewWidth, view.viewHeight);
                final int width = view.viewWidth;
                // The start height is random within the upper two thirds, and the division is
                // integer, so a height of 1000 gives a range from 0 up to 666.
                final double position = Math.random() * (view.viewHeight * 2 / 3);
                if (Double.isNaN(position)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                final int startY = (int) Math.round(position);
                final int color = this.view.meteoriteColors[this.view.random.nextInt(this.view.meteoriteColors.length)];
                final int speed = (int) this.view.meteoriteSpeed.nextValue();
                Meteorite.Listener listener = this.view.meteoriteListener;

                this.view.meteorite = new Meteorite(min, width, startY, speed, color, listener);
                break;
            }
        }
    }
}
