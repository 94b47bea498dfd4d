// Stand-in for the material date picker's month pager, as garteto.NextMonthClickListener names it (not the real class).
package com.google.android.material.datepicker;

import java.util.Calendar;

public class g {
    /** The picker's constraints: c_3.a is the first month, c_3.a.a its first day. */
    public Constraints c_3;

    public static class Constraints {
        public Month a;
    }

    public static class Month {
        public Calendar a;
    }
}
