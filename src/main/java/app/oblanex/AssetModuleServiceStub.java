/*
 * Service-side base for IAssetModuleService, which also turns a raw binder into the interface for
 * callers.
 */
package app.oblanex;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleServiceStub extends InterfaceStub implements IAssetModuleService {
    public static IAssetModuleService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
        // A binder from this process yields the local object itself, with no parcelling; a remote
        // binder is wrapped in a proxy, and null stays null.
        if (queryLocalInterface instanceof IAssetModuleService) {
            return (IAssetModuleService) queryLocalInterface;
        } else {
            return new AssetModuleServiceProxy(binder);
        }
    }

    protected AssetModuleServiceStub() {
        super("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
    }
}
