package app.telemetry;

import android.os.IBinder;
import android.os.Parcel;

import binder.BaseServiceProxy;
import binder.ParcelCodec;

import service.TelemetryPayload;

public final class ClientTelemetryServiceProxy extends BaseServiceProxy implements ClientTelemetryService {
    public ClientTelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }

    @Override
    public final void reportTelemetry(TelemetryPayload telemetry) {
        try {
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(this.descriptor);
            // reads the codec class before the payload is written
            int marker = ParcelCodec.marker;
            // Writes 0 for a null payload, otherwise 1 followed by the payload, so the receiving
            // side can tell the two apart.
            if (telemetry == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                telemetry.writeToParcel(obtain, 0);
            }
            try {
                // one-way call, no reply parcel
                this.remote.transact(1, obtain, null, 1);
            } finally {
                // Recycled in finally so the pooled parcel goes back even when transact throws.
                obtain.recycle();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions such as RemoteException unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
