package app.factory;

import inject.ObjectProvider;

/**
 * get() returns a new SecondObject on every call; only INSTANCE is shared.
 */
public final class SecondObjectProvider implements ObjectProvider {
    public static final SecondObjectProvider INSTANCE = new SecondObjectProvider();
    @Override
    public Object get() {
        return new SecondObject();
    }
}
