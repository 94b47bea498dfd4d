/*
 * Holds a timestamp and a time zone that are always null; DEFAULT is one shared instance.
 */
package garteto;

import java.util.TimeZone;

public final class TimeZoneHolder {
    public static final TimeZoneHolder DEFAULT = new TimeZoneHolder();
    public final Long timestamp = null;
    public final TimeZone timeZone = null;
}
