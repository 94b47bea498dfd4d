/*
 * Registers an active-state listener for the given app operation names on Android 11 (API R) and
 * later. Callbacks run on the supplied executor. On older releases, or when the platform throws
 * NoSuchMethodError or IllegalArgumentException, the constructor returns without registering
 * anything.
 */
package garteto;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class AppOpsWatcher {
  public long startTime = 0;
  public long endTime = 0;
  public long lastOpIndex = -1;
  public boolean isActive = false;

  /**
   * Operation name strings that can be passed as the ops argument.
   */
  public static final String[] VPN_OPS = new String[] {
    "android:establish_vpn_service",
    "android:establish_vpn_manager"
  };

  public AppOpsWatcher(Context context, ExecutorService executor, String[] ops) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;

    AppOpsManager.OnOpActiveChangedListener listener = new OpCallback(this);

    try {
      AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      appOpsManager.startWatchingActive(ops, executor, listener);
    } catch (NoSuchMethodError | IllegalArgumentException e) {
      return;
    }
  }
}
