/*
 * Registers callbacks on a Result's future only while SignalFlags.enabled is true, and maps a
 * SignalError to a numeric code.
 */
package garteto;

import com.google.android.gms.ads.nonagon.signalgeneration.zzf;

public final class SignalGenerationUtil {


    public static void generate(Result result, SignalListener listener) {
        // When the flag is off, nothing is registered and the listener is never invoked.
        if (!((Boolean) SignalFlags.enabled.get()).booleanValue()) {
            return;
        }
        Results.addCallback(FutureSource.from(result), new SignalListenerCallback(listener, 8), Defaults.executor);
    }


    public static void generateWithFlag(Result result, SignalRequest request, SignalListener listener, boolean flag) {
        if (!((Boolean) SignalFlags.enabled.get()).booleanValue()) {
            return;
        }
        // Uses the same gate as generate, but the request and flag go to SignalResultCallback
        // instead of a fixed 8.
        Results.addCallback(FutureSource.from(result), new SignalResultCallback(request, listener, flag), Defaults.executor);
    }

    public static int getErrorCode(SignalError error){
        // zzf.zze(error) minus one picks the case: a result of 1 or 2 gives 7, and anything else
        // gives 23.
        switch (zzf.zze(error) - 1){
            case 0:
            case 1:
                return 7;
            default:
                return 23;
        }
    }
}
