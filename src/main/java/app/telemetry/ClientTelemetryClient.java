package app.telemetry;

import android.content.Context;

import api.ApiClient;
import api.ApiDefinition;

import apisupport.ApiCall;

import binder.ServiceFeatures;

import calls.TelemetryCall;

import feature.ApiFeature;

import service.TelemetryLogger;
import service.TelemetryPayload;

import tasks.PendingTask;

public final class ClientTelemetryClient extends ApiClient<ApiDefinition.Options.NoOptions> implements TelemetryLogger {
    public static final ApiDefinition<ApiDefinition.Options.NoOptions> API;

    static {
        ApiDefinition.ClientKey clientKey = new ApiDefinition.ClientKey<>();
        ClientTelemetryClientBuilder clientTelemetryClientBuilder = new ClientTelemetryClientBuilder();
        API = new ApiDefinition<>("ClientTelemetry.API", clientTelemetryClientBuilder, clientKey);
    }

    public ClientTelemetryClient(Context context) {
        super(context, API, ApiDefinition.Options.NO_OPTIONS, ApiClient.Settings.DEFAULT);
    }

    /**
     * Each call builds a fresh ApiCall that lists DEFAULT_FEATURE and has autoResolve off.
     */
    public final PendingTask<Void> sendTelemetry(TelemetryPayload telemetry) {
        ApiCall.Builder builder = new ApiCall.Builder<>(null);
        builder.features = new ApiFeature[]{ServiceFeatures.DEFAULT_FEATURE};
        builder.autoResolve = false;
        builder.call = new TelemetryCall(telemetry);
        return doCall(2, builder.build());
    }
}
