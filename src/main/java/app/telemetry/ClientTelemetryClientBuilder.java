/*
 * Factory that the API uses to create the connection object. buildClient returns a new
 * ClientTelemetryGmsClient that carries the given context, looper, settings and listeners.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;

import com.google.android.gms.common.internal.ClientSettings;

public final class ClientTelemetryClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientConfig, Object obj, ConnectionCallbacks connectionListener, OnConnectionFailedListener connectionFailedListener) {
        // The cast only checks that the options are NoOptions and throws ClassCastException
        // otherwise; the value is never used.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new ClientTelemetryGmsClient(context, looper, clientConfig, connectionListener, connectionFailedListener);
    }
}
