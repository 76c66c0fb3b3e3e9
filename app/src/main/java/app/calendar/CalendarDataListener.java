/*
 * Network callback created by loadDayData for one requested date. When a result arrives, it hands
 * the result to a CalendarDataHandler run on TaskExecutor2.
 */
package app.calendar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import logging.TaskExecutor2;

public final class CalendarDataListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final CalendarComponent calendar;
    public final String date;

    public CalendarDataListener(CalendarComponent calendarComponent, String str) {
        this.calendar = calendarComponent;
        this.date = str;
    }

    @Override
    public void onProgress(String str, int i, int i2) {
        // Progress reports do nothing unless the instrumentation hook takes them.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }

    @Override
    public void onDataArrive(NetResult netResult) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
        } else {
            // The stored date lets the handler file the result under the requested day, even if
            // the selection has since changed.
            TaskExecutor2.getInstance().execute(new CalendarDataHandler(this, netResult));
        }
    }
}
