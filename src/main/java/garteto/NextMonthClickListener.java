/*
 * Moves the picker forward by one page. It takes the first visible item position plus one and,
 * when that is still below the adapter's item count, hands picker.U a month that many months after
 * the calendar at navigationCallback.c_3.a.a.
 */
package garteto;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Calendar;

public final class NextMonthClickListener implements View.OnClickListener
{
    public final com.google.android.material.datepicker.g navigationCallback;
    public final com.google.android.material.datepicker.c picker;

    public NextMonthClickListener(final com.google.android.material.datepicker.c picker, final com.google.android.material.datepicker.g navigationCallback) {
        this.picker = picker;
        this.navigationCallback = navigationCallback;
    }

    @Override
    public final void onClick(View view) {
        int position = ((LinearLayoutManager) picker.a0.getLayoutManager()).findFirstVisibleItemPosition() + 1;
        // Once position reaches the item count, the click does nothing.
        if (position < picker.a0.getAdapter().getItemCount()) {
            Calendar calendar = CalendarUtil.copy(navigationCallback.c_3.a.a);
            // Example: a January start with position 3 gives April.
            // Only a copy is changed.
            calendar.add(Calendar.MONTH, position);
            picker.U(new CalendarMonth(calendar));
        }
    }
}
