/*
 * Binder interface through which telemetry reports reach the remote service.
 */
package app.telemetry;

import android.os.IInterface;

import com.google.android.gms.common.internal.TelemetryData;

public interface ClientTelemetryService extends IInterface {
    void reportTelemetry(TelemetryData telemetry);
}
