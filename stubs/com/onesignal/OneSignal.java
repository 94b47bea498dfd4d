// Stand-in for OneSignal's SDK: the log levels are kept, nothing starts (not the real SDK).
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public static LOG_LEVEL logLevel;
    public static LOG_LEVEL visualLogLevel;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void initWithContext(Context context) {
    }

    /**
     * Ignored here, unlike OneSignal, where the app id starts initialisation.
     */
    public static void setAppId(String appId) {
    }
}
