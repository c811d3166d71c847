/*
 * Client-side binder proxy for IAssetModuleService. Each method gets a data parcel from the base
 * class and writes, in a fixed order, the name, its Bundles and the callback binder. It then sends
 * the parcel with its own transaction code. The receiving stub must read the fields in the same
 * order and use the same codes.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

import binder.BinderProxyBase;

public final class AssetModuleServiceProxy extends BinderProxyBase implements IAssetModuleService {
    @Override
    public final void a(String name, Bundle bundle, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        // The 1 before each Bundle is the non-null marker that AIDL-style readers check before
        // reading a parcelable. Every Bundle argument must therefore be non-null, or writeToParcel
        // throws.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        // The callback is cast to IBinder, so it must itself be a binder object such as a stub;
        // any other implementation fails with ClassCastException.
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(10, data);
    }

    @Override
    public final void c(String name, Bundle bundle, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(5, data);
    }

    @Override
    public final void e(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(7, data);
    }

    @Override
    public final void f(String name, List<Bundle> list, Bundle bundle, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        // The list goes through writeTypedList, which writes its size and then each element, so no
        // presence marker comes before it, unlike the single Bundles.
        data.writeTypedList(list);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(14, data);
    }

    @Override
    public final void o(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(6, data);
    }

    @Override
    public final void s(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(11, data);
    }

    @Override
    public final void y(String name, Bundle bundle, Bundle extras, AssetModuleServiceCallback callback) {
        Parcel data = obtainData();
        data.writeString(name);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeInt(1);
        extras.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) callback);
        sendTransaction(9, data);
    }

    public AssetModuleServiceProxy(IBinder binder) {
        // This descriptor must equal the one AssetModuleServiceStub attaches, because
        // InterfaceStub.onTransact enforces the interface token for ordinary call codes.
        super(binder, "com.google.android.play.core.oblanex.protocol.IAssetModuleService", 3);
    }
}
