// Stand-in for the metric-kit SDK class EventSource: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import android.os.Handler;
import java.util.HashMap;
import java.util.Map;

public class EventSource {
    private final Map<String, Object> values = new HashMap<>();

    public EventSource(Handler handler) {
        values.put("handler", handler);
    }

    public EventSource(int[] ints, Handler handler) {
        values.put("ints", ints);
        values.put("handler", handler);
    }
}
