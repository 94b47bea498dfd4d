/*
 * Wraps one Calendar for the picker; the constructor keeps the given reference and does not copy
 * it.
 */
package garteto;

import java.util.Calendar;

/** A month of the date picker, from a calendar inside it. */
public final class CalendarMonth {
    public final Calendar calendar;

    public CalendarMonth(Calendar calendar) {
        this.calendar = calendar;
    }
}
