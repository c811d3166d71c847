/*
 * Sends TelemetryData to a bound remote service. The static API pairs a ClientKey with
 * ClientTelemetryClientBuilder, which the GoogleApi base uses to build a ClientTelemetryGmsClient
 * when a connection is needed. sendTelemetry wraps the data in a TelemetryCall and passes that
 * call to the base class for delivery.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.TaskApiCall;

import com.google.android.gms.internal.base.zad;

import calls.TelemetryCall;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

public final class ClientTelemetryClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final Api<Api.ApiOptions.NoOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        ClientTelemetryClientBuilder clientTelemetryClientBuilder = new ClientTelemetryClientBuilder();
        // API is built once, in the static initializer, so every client instance shares the same
        // key and builder.
        API = new Api<>("ClientTelemetry.API", clientTelemetryClientBuilder, clientKey);
    }

    public ClientTelemetryClient(Context context) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Each call builds a fresh TaskApiCall that lists zad.zaa and has autoResolve off.
     */
    public final Task<Void> sendTelemetry(TelemetryData telemetry) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(new Feature[]{zad.zaa});
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCall(telemetry));
        // The returned Task comes from the base class and reports whether that write completed or
        // failed.
        return doBestEffortWrite(builder.build());
    }
}
