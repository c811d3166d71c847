/*
 * Supplies a value of T on each call to get().
 */
package app.oblanex;

public interface Provider<T> {
    T get();
}
