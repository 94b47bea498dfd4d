/*
 * Lazily created singleton that checks whether the app holds the wake lock permission and caches
 * the answer, alongside other cached fields and a pending queue.
 */
package garteto;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayDeque;

import javax.annotation.concurrent.GuardedBy;

public final class WakeLockChecker {
    public static WakeLockChecker instance;
    @GuardedBy("this")
    public String cachedString = null;
    public Boolean cachedFlag = null;
    public Boolean wakeLockPermission = null;
    public final ArrayDeque pending = new ArrayDeque();

    /**
     * The synchronized method makes concurrent first calls share one instance.
     */
    public static synchronized WakeLockChecker getInstance() {
        if (instance == null) {
            instance = new WakeLockChecker();
        }
        return instance;
    }

    public final boolean checkWakeLockPermission(Context context) {
        // The first call fixes the answer for the life of the instance, and contexts passed later
        // are not checked again.
        if (this.wakeLockPermission == null) {
            this.wakeLockPermission = Boolean.valueOf(context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED);
        }
        return this.wakeLockPermission.booleanValue();
    }
}
