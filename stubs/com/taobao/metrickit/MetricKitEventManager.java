// Stand-in for the metric-kit SDK class MetricKitEventManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit;

import java.util.Map;

public class MetricKitEventManager {

    public interface IEventListener {
        void onEvent(int type, Map<String, ?> params);
    }
}
