package app.factory;

import inject.ObjectProvider;

/**
 * get() returns a new FirstObject on every call; only INSTANCE is shared.
 */
public final class FirstObjectProvider implements ObjectProvider {
    public static final FirstObjectProvider INSTANCE = new FirstObjectProvider();
    @Override
    public Object get() {
        return new FirstObject();
    }
}
