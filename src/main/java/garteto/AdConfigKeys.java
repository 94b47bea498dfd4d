/*
 * Shared static config keys, created once at class load: two built with null, one with
 * Boolean.FALSE, plus one ConfigFlag.
 */
package garteto;

/**
 * Keys of the ad config; the flag registry gives their values.
 */
public final class AdConfigKeys {
    public static final ConfigKey COOKIE_URL = new ConfigKey(null);
    public static final ConfigKey COOKIE_CLEAR_SUFFIX = new ConfigKey(null);
    public static final ConfigKey USE_MODERN_CONFIG = new ConfigKey(Boolean.FALSE);
    public static final ConfigFlag featureToggle = new ConfigFlag();
}
