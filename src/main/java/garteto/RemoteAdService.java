/*
 * One-method contract for asking the remote service for signals. The answer arrives later through
 * the SignalResponseListener passed in, not as a return value.
 */
package garteto;

import android.os.RemoteException;

/**
 * The remote ads service behind an AdServiceClient.
 */
public interface RemoteAdService {
    void requestSignals(SignalRequest request, SignalResponseListener listener) throws RemoteException;
}
