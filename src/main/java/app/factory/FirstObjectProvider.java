/*
 * Supplies a fresh FirstObject on each get call, through one shared static instance.
 */
package app.factory;

import javax.inject.Provider;

public final class FirstObjectProvider implements Provider {
    public static final FirstObjectProvider INSTANCE = new FirstObjectProvider();
    @Override
    public Object get() {
        return new FirstObject();
    }
}
