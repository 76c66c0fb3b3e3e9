// Stand-in for the metric-kit SDK interface ICollector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector;

import java.util.Map;

public interface ICollector<T> {
    int[] getInputEvents();

    void onInputEvent(int i, Map<String, ?> map);

    Object doCollect(int event, Map<String, ?> params);

    void onForceClosed();
}
