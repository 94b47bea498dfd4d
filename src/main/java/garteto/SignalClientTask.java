/*
 * Requests ad signals over a remote ad service connection and reports the outcome through the
 * inherited result. On the first connect it sends whatever signalRequest holds, with a listener
 * for the reply. A RemoteException fails the result with a SignalException; any other throwable is
 * reported and then set on the result. A suspended connection fails it with a message naming the
 * cause.
 */
package garteto;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzt;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

public final class SignalClientTask extends RemoteServiceTask {
    public SignalRequest signalRequest;

    public SignalClientTask(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.context = context;
        this.looper = zzt.zzt().zzb();
        this.executor = scheduledExecutorService;
    }

    @Override
    public final synchronized void onConnected(Bundle bundle) {
        // The flag is set before the request, so later connects send nothing, even after a
        // failure.
        if (!this.connected) {
            this.connected = true;
            try {
                this.client.getService().requestSignals(this.signalRequest, new SignalResponseListener(this));
            } catch (RemoteException unused) {
                this.result.setException(new SignalException(1));
            } catch (Throwable th) {
                zzt.zzo().h("RemoteAdsServiceSignalClientTask.onConnected", th);
                this.result.setException(th);
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        String message = String.format(Locale.US, "Remote ad service connection suspended, cause: %d.", Integer.valueOf(cause));
        AdLogger.logInfo(message);
        this.result.setException(new SignalException(message));
    }
}
