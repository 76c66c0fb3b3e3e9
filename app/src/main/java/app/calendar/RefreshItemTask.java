/*
 * Runnable posted to the main handler after a day's point markers change. It finds the cell tagged
 * with that date string and redraws it with refreshDayView.
 */
package app.calendar;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class RefreshItemTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CalendarDataHandler handler;
    public final String date;

    public RefreshItemTask(CalendarDataHandler calendarDataHandler, String str) {
        this.handler = calendarDataHandler;
        this.date = str;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        View dayView = this.handler.listener.calendar.pager.findViewWithTag(this.date);
        // If no cell in the pager carries the date tag, nothing is redrawn.
        if (dayView != null) {
            this.handler.listener.calendar.refreshDayView(dayView);
        }
    }
}
