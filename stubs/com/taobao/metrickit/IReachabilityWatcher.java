// Stand-in for the metric-kit SDK interface IReachabilityWatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit;

public interface IReachabilityWatcher {
    void watch(String value, Object value2);
}
