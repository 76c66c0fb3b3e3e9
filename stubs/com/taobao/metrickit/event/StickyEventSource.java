// Stand-in for the metric-kit SDK class StickyEventSource: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import android.os.Handler;
import com.taobao.metrickit.context.MetricContext;
import java.util.HashMap;
import java.util.Map;

public class StickyEventSource extends EventSource {
    private final Map<String, Object> values = new HashMap<>();

    public StickyEventSource(Handler handler) {
        super(handler);
        values.put("handler", handler);
    }

    public int[] dispatchTypes() {
        return null;
    }

    public void onStart(MetricContext context) {
    }

    public void onStop() {
    }

    public String geTag() {
        return null;
    }
}
