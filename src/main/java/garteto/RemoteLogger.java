/*
 * Binder interface for sending a log message across processes; each call may throw
 * RemoteException.
 */
package garteto;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteLogger extends IInterface {
    void log(String message) throws RemoteException;
}
