// Stand-in for OneSignal's main class (obfuscated name p1): log levels and app id are kept, nothing starts (not the real SDK).
package com.onesignal;

import android.content.Context;

public final class p1 {
    // Log level and visual log level, stored as ordinal + 1.
    public static int g;
    public static int f_3;

    public static void y(Context context) {
    }

    public static void O(String appId) {
    }
}
