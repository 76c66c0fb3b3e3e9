// Stand-in for the PopLayer (pop-up layer) SDK interface IAppMonitorAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

import java.util.Map;

/** Where AppMonitorManager sends the pop layer's performance stats once the app registers it. */
public interface IAppMonitorAdapter {
    void stat(String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);
}
