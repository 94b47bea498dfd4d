// Stand-in for the material date picker's calendar fragment, as garteto.NextMonthClickListener names it (not the real class).
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

import garteto.CalendarMonth;

public class c {
    public RecyclerView a0;
    public CalendarMonth current;

    /** Shows the given month. */
    public void U(CalendarMonth month) {
        current = month;
    }
}
