/*
 * Injection factory that builds a new ProtoStoreImpl on every get(), taking the Context from the
 * supplied provider each time.
 */
package com.drasalor.sunnyside.protostore;

import android.content.Context;

import javax.inject.Provider;

public final class ProtoStoreImpl_Factory implements Provider {
    private final Provider<Context> contextProvider;

    public ProtoStoreImpl_Factory(Provider<Context> objectProvider) {
        this.contextProvider = objectProvider;
    }

    public static ProtoStoreImpl_Factory create(Provider<Context> objectProvider) {
        return new ProtoStoreImpl_Factory(objectProvider);
    }

    /**
     * Static path that builds the store straight from a Context, without going through a provider.
     */
    public static ProtoStoreImpl newInstance(Context context) {
        return new ProtoStoreImpl(context);
    }

    @Override
    public ProtoStoreImpl get() {
        return newInstance(this.contextProvider.get());
    }
}
