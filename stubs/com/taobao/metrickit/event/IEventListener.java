// Stand-in for the metric-kit SDK interface IEventListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.event;

import java.util.Map;

public interface IEventListener {
    void onEvent(int number, Map<String,?> map);
}
