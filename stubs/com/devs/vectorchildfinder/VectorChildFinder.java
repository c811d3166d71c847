// Stands in for com.devs:vectorchildfinder (not served): sets the vector on the view; a found path's fill colour tints the whole drawable.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

public class VectorChildFinder {
    private final Drawable drawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, vectorRes).mutate());
        imageView.setImageDrawable(drawable);
    }

    /**
     * Never returns null here, whatever the name. The library looks the path up in the vector and
     * returns null when no path has that name.
     */
    public VectorPath findPathByName(String name) {
        return new VectorPath(name);
    }

    /** A named path of the vector. */
    public class VectorPath {
        public final String name;
        private int fillColor;

        VectorPath(String name) {
            this.name = name;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int color) {
            fillColor = color;
            DrawableCompat.setTint(drawable, color);
        }
    }
}
