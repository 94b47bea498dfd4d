/*
 * Receives AppOpsManager active-state changes and stamps them onto the shared watcher. A start
 * records its time and the op's position in AppOpsWatcher.VPN_OPS, a stop records its end time,
 * and both update the active flag.
 */
package garteto;

import android.app.AppOpsManager;

import java.util.Arrays;

/**
 * Records on the watcher when a watched op starts and stops.
 */
public final class OpCallback implements AppOpsManager.OnOpActiveChangedListener {
    public final AppOpsWatcher watcher;

    public OpCallback(AppOpsWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onOpActiveChanged(String op, int uid, String packageName, boolean active) {
        // Locking the watcher keeps the time, index and flag consistent with each other for any
        // reader that also locks on the watcher.
        synchronized (watcher) {
            if (active) {
                watcher.startTime = System.currentTimeMillis();
                // indexOf returns -1 when op is not listed in VPN_OPS.
                watcher.lastOpIndex = Arrays.asList(AppOpsWatcher.VPN_OPS).indexOf(op);
            } else {
                watcher.endTime = System.currentTimeMillis();
            }
            watcher.isActive = active;
        }
    }
}
