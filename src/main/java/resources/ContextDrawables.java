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

import androidx.appcompat.widget.p0_2;

import java.util.WeakHashMap;

import x.c_2;
import x.g_2;

@SuppressLint("RestrictedAPI")
public final class ContextDrawables {
    public static Drawable getDrawable(Context context, int id) {
        return p0_2.d().f(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        // reading the static field forces class initialization
        Object classInitLock = w.a_2.a;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Cache entries are kept per Resources and Theme pair, so the same id under another theme
        // inflates separately.
        g_2.b_2 key = new g_2.b_2(resources, theme);
        ColorStateList result = null;
        synchronized (g_2.c) {
            SparseArray<g_2.a_2> entries = g_2.b.get(key);
            if (entries != null && entries.size() > 0) {
                g_2.a_2 entry = entries.get(id);
                if (entry != null) {
                    // A hit counts only if the configuration still matches; a stale entry is
                    // dropped so the code below inflates it again.
                    if (entry.b.equals(resources.getConfiguration())) {
                        result = entry.a;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (result == null) {
            ThreadLocal<TypedValue> tempValues = g_2.a;
            // One TypedValue per thread is reused across calls instead of allocating one each
            // time.
            TypedValue value = tempValues.get();
            if (value == null) {
                value = new TypedValue();
                tempValues.set(value);
            }
            resources.getValue(id, value, true);
            int type = value.type;
            ColorStateList inflated = null;
            // plain color values (types 28..31) are left to the framework
            if (type < 28 || type > 31) {
                XmlResourceParser parser = resources.getXml(id);
                try {
                    inflated = c_2.a(resources, parser, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }
            // Null here means a plain color or a failed parse; those go to the framework and are
            // not cached.
            if (inflated != null) {
                synchronized (g_2.c) {
                    WeakHashMap<g_2.b_2, SparseArray<g_2.a_2>> caches = g_2.b;
                    SparseArray<g_2.a_2> entries = caches.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(key, entries);
                    }
                    // Stores the configuration seen at inflation, which the lookup above compares
                    // against.
                    entries.append(id, new g_2.a_2(inflated, key.a.getConfiguration()));
                    result = inflated;
                }
            } else {
                result = resources.getColorStateList(id, theme);
            }
        }
        return result;
    }
}
