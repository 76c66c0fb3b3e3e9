/*
 * Runnable that CalendarDataHandler posts to the main handler when a fetched day list should be
 * shown. It passes that list to bindPagerData on the component, which it reaches through the
 * handler's listener.
 */
package app.calendar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ApplyListTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CalendarDataHandler handler;
    public final JSONArray list;

    public ApplyListTask(CalendarDataHandler calendarDataHandler, JSONArray jSONArray) {
        this.handler = calendarDataHandler;
        this.list = jSONArray;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.handler.listener.calendar.bindPagerData(this.list);
    }
}
