/*
 * A Provider whose target is set later through delegate; get() forwards to it and throws
 * IllegalStateException while it is unset.
 */
package app.oblanex;

public final class DelegatingProvider<T> implements Provider<T> {
    public Provider<T> delegate;

    @Override
    public final T get() {
        Provider<T> provider = this.delegate;
        if (provider != null) {
            return provider.get();
        } else {
            throw new IllegalStateException();
        }
    }
}
