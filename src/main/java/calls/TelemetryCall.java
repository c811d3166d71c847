/*
 * Runs one telemetry report against the connected client's service, then completes the task source
 * with no value. The payload is fixed at construction, so each call object sends exactly one
 * report.
 */
package calls;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.telemetry.ClientTelemetryGmsClient;
import app.telemetry.ClientTelemetryService;

/**
 * Remote call that hands one telemetry payload to the connected service and then completes.
 */
public final class TelemetryCall implements RemoteCall<ClientTelemetryGmsClient, TaskCompletionSource<Void>> {
    public final TelemetryData telemetry;

    public TelemetryCall(TelemetryData telemetry) {
        this.telemetry = telemetry;
    }

    @Override
    public void accept(ClientTelemetryGmsClient client, TaskCompletionSource<Void> source) throws RemoteException {
        ((ClientTelemetryService) client.getService()).reportTelemetry(telemetry);
        // Reached only after reportTelemetry returns; a RemoteException leaves the source unset.
        source.setResult(null);
    }
}
