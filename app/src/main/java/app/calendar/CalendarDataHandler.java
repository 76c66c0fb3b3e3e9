/*
 * Processes one network reply for a calendar day on the TaskExecutor2 executor. It parses the body
 * as JSON, stores that day's list in listCache and the current time in loadTimes. It then merges
 * changed bluePoint and grayPoint markers from the returned calendar into the calendar being
 * shown. View work is posted to the main handler: a RefreshItemTask for each day whose markers
 * changed, and an ApplyListTask only if the fetched date is still selected.
 */
package app.calendar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public final class CalendarDataHandler implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final CalendarDataListener listener;
    public final NetResult netResult;

    public CalendarDataHandler(CalendarDataListener calendarDataListener, NetResult netResult) {
        this.listener = calendarDataListener;
        this.netResult = netResult;
    }

    @Override
    public final void run() {
        // When the instrumentation hook supports id "1", the whole run is handed to it and nothing
        // below executes.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else if (this.netResult != null && this.netResult.isApiSuccess()) {
            try {
                // A 304 reply is treated like success, so its bytes are parsed and cached the same
                // way.
                if (this.netResult.isSuccess() || this.netResult.getResponseCode() == 304) {
                    RocUIComponent rocUIComponent = this.listener.calendar;
                    String date = this.listener.date;
                    CalendarComponent calendarComponent = this.listener.calendar;
                    String componentId = rocUIComponent.mRocComponent.getComponentDO().getComponentId();
                    byte[] bytedata = this.netResult.getBytedata();
                    DataBinding dataBinding = new DataBinding(JSON.parseObject(new String(bytedata)));
                    // The reply nests data under the component's own id. For an id "x", the list
                    // is read from data.x.list and the calendar from data.x.calendar.
                    JSONArray list = dataBinding.getJSONArray("data." + componentId + ".list");
                    calendarComponent.listCache.put(date, list);
                    // Stored as a decimal string of milliseconds. loadDayData parses it back to
                    // decide whether the cache is older than one minute.
                    calendarComponent.loadTimes.put(date, String.valueOf(System.currentTimeMillis()));
                    // Marker merging has its own catch, so a malformed calendar cannot stop the
                    // list below from being cached and applied.
                    try {
                        // copy changed point markers from the fetched calendar into the shown one
                        if (calendarComponent.getDataBinding() != null) {
                            JSONArray newCalendar = dataBinding.getJSONArray("data." + componentId + ".calendar");
                            JSONArray shownCalendar = calendarComponent.getDataBinding().getJSONArray("calendar");
                            if (shownCalendar.size() > 0) {
                                // Every shown day is compared with every fetched day by date
                                // string, so the work grows with the product of both calendars'
                                // day counts. Days with an empty date are never matched.
                                for (int i = 0; i < shownCalendar.size(); i++) {
                                    if (shownCalendar.get(i) != null && (shownCalendar.get(i) instanceof JSONArray)) {
                                        JSONArray shownWeek = shownCalendar.getJSONArray(i);
                                        for (int i2 = 0; i2 < shownWeek.size(); i2++) {
                                            if (shownWeek.get(i2) != null && (shownWeek.get(i2) instanceof JSONObject)) {
                                                JSONObject shownDay = shownWeek.getJSONObject(i2);
                                                for (int i3 = 0; i3 < newCalendar.size(); i3++) {
                                                    if (newCalendar.get(i3) != null && (newCalendar.get(i3) instanceof JSONArray)) {
                                                        JSONArray newWeek = newCalendar.getJSONArray(i3);
                                                        for (int i4 = 0; i4 < newWeek.size(); i4++) {
                                                            if (newWeek.get(i4) != null && (newWeek.get(i4) instanceof JSONObject)) {
                                                                JSONObject newDay = newWeek.getJSONObject(i4);
                                                                if (!TextUtils.isEmpty(shownDay.getString("date")) && shownDay.getString("date").equals(newDay.getString("date"))) {
                                                                    boolean changed = false;
                                                                    // A marker is copied only when the fetched value is
                                                                    // non-empty and the shown one is empty or different.
                                                                    // An empty fetched value never clears an existing
                                                                    // marker.
                                                                    if (!(TextUtils.isEmpty(newDay.getString("bluePoint")))
                                                                            && ((TextUtils.isEmpty(shownDay.getString("bluePoint"))
                                                                            || !shownDay.getString("bluePoint").equals(newDay.getString("bluePoint"))))) {
                                                                        shownDay.put("bluePoint", newDay.getString("bluePoint"));
                                                                        changed = true;
                                                                    }
                                                                    if (!(TextUtils.isEmpty(newDay.getString("grayPoint")))
                                                                            && ((TextUtils.isEmpty(shownDay.getString("grayPoint"))
                                                                            || !shownDay.getString("grayPoint").equals(newDay.getString("grayPoint"))))) {
                                                                        shownDay.put("grayPoint", newDay.getString("grayPoint"));
                                                                        changed = true;
                                                                    }
                                                                    // Only days whose markers actually changed are
                                                                    // redrawn, each through its own RefreshItemTask.
                                                                    if (changed) {
                                                                        Handler_.getMainHandler().post(new RefreshItemTask(this, shownDay.getString("date")));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    // If another day was selected while this request was in flight, the list stays
                    // cached but is not shown. A late reply therefore cannot replace the current
                    // day's list.
                    if (!TextUtils.isEmpty(date) && date.equals(calendarComponent.selectedDate)) {
                        Handler_.getMainHandler().post(new ApplyListTask(this, list));
                    }
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }
}
