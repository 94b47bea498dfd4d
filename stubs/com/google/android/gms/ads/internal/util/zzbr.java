// Stand-in for the Google ad SDK's internal zzbr: the offline ping scheduler (not the real SDK).
package com.google.android.gms.ads.internal.util;

import android.os.RemoteException;

public interface zzbr {
    void zze(Object contextWrapper) throws RemoteException;
}
