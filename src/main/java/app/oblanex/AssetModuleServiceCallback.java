package app.oblanex;

import android.os.IInterface;

/**
 * Binder callback through which the asset-pack service answers a call.
 */
public interface AssetModuleServiceCallback extends IInterface {
}
