/*
 * Client-side binder proxy. It turns reportTelemetry into a one-way transaction with code 1 sent
 * to the remote service, without waiting for a reply.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.base.zaa;

import com.google.android.gms.common.internal.TelemetryData;

public final class ClientTelemetryServiceProxy extends zaa implements ClientTelemetryService {
    public ClientTelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override
    public final void reportTelemetry(TelemetryData telemetry) {
        try {
            Parcel data = zaa();
            // A leading int marks presence: 0 for null, or 1 followed by the parcelled
            // TelemetryData. The receiver can then tell whether a body follows.
            if (telemetry == null) {
                data.writeInt(0);
            } else {
                data.writeInt(1);
                telemetry.writeToParcel(data, 0);
            }
            try {
                // one-way call, no reply parcel
                asBinder().transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycling in finally returns the parcel even when transact throws.
                data.recycle();
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw keyword here only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions such as RemoteException unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the throwable propagates as is, without a wrapper.
        throw (T) thrown;
    }
}
