package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ApiDefinition;

import apisupport.ConnectionFailedListener;
import apisupport.ConnectionListener;

import service.ClientConfig;

public final class ClientTelemetryClientBuilder extends ApiDefinition.ClientBuilder {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig clientConfig, Object obj, ConnectionListener connectionListener, ConnectionFailedListener connectionFailedListener) {
        // The cast throws for options other than NoOptions (null passes); the value is not used
        // further.
        ApiDefinition.Options.NoOptions noOptions = (ApiDefinition.Options.NoOptions) obj;
        return new ClientTelemetryGmsClient(context, looper, clientConfig, connectionListener, connectionFailedListener);
    }
}
