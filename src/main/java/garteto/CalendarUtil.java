/*
 * Duplicates a Calendar with clone and casts the Object result back to Calendar.
 */
package garteto;

import java.util.Calendar;

public final class CalendarUtil {

    /** A copy that the caller may change without touching the original. */
    public static Calendar copy(Calendar calendar) {
        return (Calendar) calendar.clone();
    }
}
