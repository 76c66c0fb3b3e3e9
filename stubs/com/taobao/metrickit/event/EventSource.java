// Stand-in for the metric-kit SDK class EventSource: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import android.os.Handler;
import com.taobao.metrickit.context.MetricContext;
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

    public void onStart(MetricContext context) {
    }

    public void onStop() {
    }

    public void dispatchEvent(int type, Map<String, ?> params) {
    }

    public String geTag() {
        return null;
    }

    public int[] dispatchTypes() {
        return null;
    }

    public void addListener(int type, IEventListener listener) {
    }

    public void removeListener(int type, IEventListener listener) {
    }
}
