/*
 * A Binder interface. Every method takes a name string and answers through an
 * AssetModuleServiceCallback instead of returning a value. The methods differ only in the bundles
 * or list of bundles they carry alongside.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

/**
 * Binder interface of the asset-pack service; each call hands its answer to the callback.
 */
public interface IAssetModuleService extends IInterface {
    void a(String name, Bundle bundle, AssetModuleServiceCallback callback);

    void c(String name, Bundle bundle, AssetModuleServiceCallback callback);

    void e(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback);

    void f(String name, List<Bundle> list, Bundle bundle, AssetModuleServiceCallback callback);

    void o(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback);

    void s(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback);

    void y(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback);
}
