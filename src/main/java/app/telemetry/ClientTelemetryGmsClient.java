/*
 * Describes how to reach the remote telemetry service: the action that starts it, the interface
 * descriptor it answers to, and the features and minimum service version it requires. After
 * binding, createServiceInterface turns the raw binder into the ClientTelemetryService that calls
 * go through.
 */
package app.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;

import com.google.android.gms.internal.base.zad;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class ClientTelemetryGmsClient extends GmsClient {
    public ClientTelemetryGmsClient(Context context, Looper looper, ClientSettings clientConfig, ConnectionCallbacks connectionListener, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientConfig, connectionListener, connectionFailedListener);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // In the same process the binder hands back the local object, which is used directly and
        // needs no parcels. Otherwise calls are marshalled by ClientTelemetryServiceProxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryService) {
            return (ClientTelemetryService) queryLocalInterface;
        }
        return new ClientTelemetryServiceProxy(iBinder);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zad.zab;
    }

    @Override
    public final int getMinApkVersion() {
        return 203390000;
    }

    @Override
    public final String getServiceDescriptor() {
        // This descriptor must stay identical to the strings in createServiceInterface and in the
        // proxy, or the local lookup and the proxy no longer name the same interface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
