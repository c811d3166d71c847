package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apisupport.ConnectionFailedListener;
import apisupport.ConnectionListener;

import binder.ServiceFeatures;

import feature.ApiFeature;

import service.ClientConfig;
import service.ServiceClient;

public final class ClientTelemetryGmsClient extends ServiceClient {
    public ClientTelemetryGmsClient(Context context, Looper looper, ClientConfig clientConfig, ConnectionListener connectionListener, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientConfig, connectionListener, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // No binder gives no interface: null is returned instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        // A binder from the same process hands back its own local interface, which is used
        // directly instead of a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryService) {
            return (ClientTelemetryService) queryLocalInterface;
        }
        return new ClientTelemetryServiceProxy(iBinder);
    }

    @Override
    public final ApiFeature[] getApiFeatures() {
        return ServiceFeatures.DEFAULT_FEATURES;
    }

    @Override
    public final int getMinimumVersion() {
        return 203390000;
    }

    @Override
    public final String getServiceDescriptor() {
        // Same descriptor as the local lookup and the proxy's interface token; they must change
        // together.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
