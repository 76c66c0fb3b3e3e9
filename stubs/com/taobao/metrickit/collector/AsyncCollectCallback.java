// Stand-in for the metric-kit SDK interface AsyncCollectCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector;

import android.util.Log;
import java.util.Map;

public interface AsyncCollectCallback<T> {
    void onSuccess(T result);

    void onStage(String stage, Map<String, Object> values);

    void onFail(String cause);
}
