/*
 * Each report can throw RemoteException, so every caller must handle a failed call to the remote
 * listener.
 */
package garteto;

import android.os.RemoteException;

/**
 * The remote listener a mediation adapter reports its load result to.
 */
public interface MediationListenerWrapper {
    void reportFailure(Object error) throws RemoteException;

    void reportFailureMessage(String message) throws RemoteException;

    void reportLoaded(NativeAdMapperAdapter ad) throws RemoteException;
}
