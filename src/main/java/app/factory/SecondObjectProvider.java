package app.factory;

import javax.inject.Provider;

/**
 * Supplies a fresh SecondObject on each get call, through one shared static instance.
 */
public final class SecondObjectProvider implements Provider {
    public static final SecondObjectProvider INSTANCE = new SecondObjectProvider();
    @Override
    public Object get() {
        return new SecondObject();
    }
}
