/*
 * Static shared state for caching inflated color state lists: a weak map from a Resources and
 * Theme pair to a SparseArray of entries, one lock guarding it, and a per-thread scratch
 * TypedValue.
 */
package resources;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Color state lists inflated by ContextDrawables, kept per Resources and Theme pair; every access
 * to caches holds lock.
 */
public final class ColorStateListCache {
    /**
     * One TypedValue per thread, so threads reusing it never share an instance.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();
    /**
     * Weak keys: a Key's entries go away once nothing else holds that Key object.
     */
    public static final WeakHashMap<Key, SparseArray<Entry>> caches = new WeakHashMap<>(0);
    public static final Object lock = new Object();

    public static final class Key {
        public final Resources resources;
        public final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Key other = (Key) obj;
            // resources must not be null, since equals is called on it; theme may be null.
            return resources.equals(other.resources) && java.util.Objects.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields equals compares, so equal keys land in the same bucket.
            return java.util.Objects.hash(resources, theme);
        }
    }

    public static final class Entry {
        public final ColorStateList value;
        /**
         * The configuration the value was inflated under, kept with it.
         */
        public final Configuration configuration;

        public Entry(ColorStateList value, Configuration configuration) {
            this.value = value;
            this.configuration = configuration;
        }
    }
}
