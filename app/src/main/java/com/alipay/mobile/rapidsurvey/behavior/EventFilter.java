/*
 * Collects event action names in a set, so duplicates collapse and a null collection is ignored.
 * getEvents returns the internal set itself, so changes made through it change the filter.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import java.util.Collection;
import java.util.HashSet;

public class EventFilter {
    private HashSet<String> mEvents = new HashSet<>();

    public EventFilter() {

    }

    /**
     * 添加事件名
     */
    public void addEvent(String event) {
        mEvents.add(event);
    }

    /**
     * 批量添加事件名
     */
    public void addEvents(Collection<String> events) {
        if(events != null) {
            mEvents.addAll(events);
        }
    }

    /**
     * 事件数量
     */
    public final int countEvents() {
        return mEvents.size();
    }

    /**
     * 事件集合
     */
    public final HashSet<String> getEvents() {
        return mEvents;
    }
}
