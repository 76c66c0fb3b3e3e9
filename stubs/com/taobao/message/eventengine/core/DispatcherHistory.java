// Stand-in for the message SDK class com.taobao.message.eventengine.core.DispatcherHistory (not in the tree):
// the last dispatch time of each event name, 0 when the name was never dispatched.
package com.taobao.message.eventengine.core;

import java.util.concurrent.ConcurrentHashMap;

public class DispatcherHistory {
    private final ConcurrentHashMap<String, Long> times = new ConcurrentHashMap<>();

    public long getDispatchTime(String eventName) {
        Long t = times.get(eventName);
        return t == null ? 0 : t;
    }

    public void saveDispatchTime(String eventName, long time) {
        times.put(eventName, time);
    }
}
