/*
 * Buffers events in memory per event name and tracks when each name last fired. addEvent appends
 * to a per-name list and getSize reports its length. dumpList hands back a copy while emptying the
 * stored list, so each buffered event is returned by at most one dump. The list map is a plain
 * HashMap guarded by the synchronized methods. The trigger-time map is a ConcurrentHashMap, so
 * recordTime and isTimeGapInvalid run without the object lock and compare a recorded stamp with
 * the per-name gap from HighwayConfigManager.
 */
package com.taobao.highway.storage;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.highway.bean.HighwayEventBean;
import com.taobao.highway.config.HighwayConfigManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HighwayEventStorage {
    private static final String TAG = "HighwayEventStorage";

    /**
     * Maps each event name to its buffered events; it is only read or written inside synchronized
     * methods.
     */
    private Map<String, List<HighwayEventBean>> mEventHolder;
    /**
     * Holds the last recordTime timestamp, in epoch milliseconds, for each event name.
     */
    private Map<String, Long> mEventTime;

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    public HighwayEventStorage() {
        mEventHolder = new HashMap<String, List<HighwayEventBean>>();
        mEventTime = new ConcurrentHashMap<String, Long>();
    }

    public synchronized void addEvent(String eventName, HighwayEventBean highwayEvent) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "addEvent: eventName is empty");
            return;
        }
        if (highwayEvent == null) {
            Log.e(TAG, "addEvent: highwayEvent is null");
            return;
        }

        // A list is created on the first event for a name and is never removed from the map
        // afterwards.
        List<HighwayEventBean> eventList = mEventHolder.get(eventName);
        if (eventList == null) {
            eventList = new LinkedList<HighwayEventBean>();
            mEventHolder.put(eventName, eventList);
        }
        eventList.add(highwayEvent);
    }

    public synchronized int getSize(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "getSize: eventName is empty");
            return 0;
        }

        int result = 0;
        List<HighwayEventBean> eventList = mEventHolder.get(eventName);
        if (eventList != null) {
            result = eventList.size();
        }
        return result;
    }

    public synchronized List<HighwayEventBean> dumpList(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "dumpList: eventName is empty");
            return null;
        }

        List<HighwayEventBean> eventList = mEventHolder.get(eventName);
        if (eventList == null) {
            return null;
        }

        // The list is copied first and then cleared, so the caller keeps the events while the
        // stored list, still in the map, is emptied and getSize returns 0 until new events arrive.
        // A null result means an empty name or a name never added; a drained name yields an empty
        // list instead.
        List<HighwayEventBean> cppEventList = new LinkedList<HighwayEventBean>();
        cppEventList.addAll(eventList);
        eventList.clear();

        return cppEventList;
    }

    public boolean isTimeGapInvalid(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "isTimeGapInvalid: eventName is empty");
            return true;
        }

        Long lastTriggerTime = mEventTime.get(eventName);
        // A name that was never recorded is never throttled.
        if (lastTriggerTime == null || lastTriggerTime == 0) {
            return false;
        }

        float timeGapDub = HighwayConfigManager.getInstance().getTimeGap(eventName);

        // The configured gap is in seconds as a float, so 1.5 becomes 1500 ms. If the name fired
        // at t and is checked at t+1000, then 1000 < 1500 and this returns true; at t+1500 it
        // returns false.
        long timeGap = (long) (timeGapDub * 1000);
        if (System.currentTimeMillis() - lastTriggerTime >= timeGap) {
            return false;
        } else {
            Log.d(TAG, "isTimeGapInvalid: time gap is invalid - " + timeGap);
            return true;
        }
    }

    public void recordTime(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "recordTime: eventName is empty");
            return;
        }
        mEventTime.put(eventName, System.currentTimeMillis());
    }
}
