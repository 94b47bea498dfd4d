package garteto;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdIdFetcher implements Runnable {
    public final Context context;
    public final SettableResult result;

    public AdIdFetcher(Context context, SettableResult result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public final void run() {
        // The listed failures are set on the result and logged. Any other throwable leaves run()
        // unchanged through sneakyThrow.
        try {
            try {
                this.result.set(AdvertisingIdClient.getAdvertisingIdInfo(this.context));
            } catch (IOException | IllegalStateException | ServicesException e) {
                this.result.setException(e);
                AdLogger.logException("Exception while getting advertising Id info", e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
