/*
 * Static helpers that read, write and invoke members declared directly on BottomAppBar by name,
 * turning every reflective failure into an IllegalStateException.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * BottomAppBar's own members that these copies of its inner listeners use. Material keeps them
 * private, so they are reached by name.
 */
final class BottomAppBarMembers {
    private BottomAppBarMembers() {
    }

    /**
     * Field.get returns a primitive field's value boxed.
     */
    static Object get(BottomAppBar bar, String name) {
        try {
            return field(name).get(bar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(BottomAppBar bar, String name, Object value) {
        try {
            field(name).set(bar, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The types must match the declared parameter list exactly, with primitives given as their
     * class literals. An exception thrown by the target method arrives wrapped and is rethrown as
     * IllegalStateException. A void method returns null.
     */
    static Object call(BottomAppBar bar, String name, Class<?>[] types, Object... args) {
        try {
            Method method = BottomAppBar.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(bar, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches only BottomAppBar itself, so a field inherited from a superclass ends as
     * NoSuchFieldException.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = BottomAppBar.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
