package app.telemetry;

import android.os.IInterface;

import service.TelemetryPayload;

/**
 * Binder interface for the telemetry service, with its single call.
 */
public interface ClientTelemetryService extends IInterface {
    void reportTelemetry(TelemetryPayload telemetry);
}
