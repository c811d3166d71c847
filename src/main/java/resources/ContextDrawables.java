/*
 * Resolves drawables and color state lists for a Context. Drawables go straight to AppCompat's
 * resource manager. Color state lists are cached per Resources and Theme pair and per resource id,
 * under a shared lock. Each cached entry keeps the configuration it was built for, and is dropped
 * when that configuration changes. Plain colors, and XML that fails to inflate, are handed to the
 * framework and are not cached.
 */
package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

import androidx.core.content.res.ColorStateListInflaterCompat;

@SuppressLint("RestrictedAPI")
public final class ContextDrawables {
    /**
     * Delegates to AppCompat's process-wide resource manager, which resolves the id against the
     * given context.
     */
    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorStateListCache.Key key = new ColorStateListCache.Key(resources, theme);
        ColorStateList result = null;
        // The lookup holds the cache lock. An entry whose stored configuration no longer equals
        // the current one is removed, so it is rebuilt below instead of being returned stale.
        synchronized (ColorStateListCache.lock) {
            SparseArray<ColorStateListCache.Entry> entries = ColorStateListCache.caches.get(key);
            if (entries != null && entries.size() > 0) {
                ColorStateListCache.Entry entry = entries.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())) {
                        result = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (result == null) {
            // Each thread reuses its own TypedValue, so callers never share one and this step
            // needs no lock.
            ThreadLocal<TypedValue> tempValues = ColorStateListCache.tempTypedValue;
            TypedValue value = tempValues.get();
            if (value == null) {
                value = new TypedValue();
                tempValues.set(value);
            }
            // Passing true follows resource references, so type describes the final value rather
            // than a reference.
            resources.getValue(id, value, true);
            int type = value.type;
            ColorStateList inflated = null;
            // plain color values (types 28..31) are left to the framework
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                XmlResourceParser parser = resources.getXml(id);
                try {
                    // Any exception here leaves inflated null. The call then takes the framework
                    // path instead of failing.
                    inflated = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            if (inflated != null) {
                // The lock is taken again only after inflating, so two threads may both inflate
                // the same id. In that case append replaces the entry already stored for that id.
                synchronized (ColorStateListCache.lock) {
                    WeakHashMap<ColorStateListCache.Key, SparseArray<ColorStateListCache.Entry>> caches = ColorStateListCache.caches;
                    SparseArray<ColorStateListCache.Entry> entries = caches.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(key, entries);
                    }
                    entries.append(id, new ColorStateListCache.Entry(inflated, key.resources.getConfiguration()));
                    result = inflated;
                }
            } else {
                // Framework results are never cached, so each such call goes back to Resources.
                result = resources.getColorStateList(id, theme);
            }
        }
        return result;
    }
}
