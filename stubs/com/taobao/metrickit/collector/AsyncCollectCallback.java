// Stand-in for the metric-kit SDK class AsyncCollectCallback: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.metrickit.collector;

import android.util.Log;

public class AsyncCollectCallback<T> {
    public void onSuccess(Object value) {
        Log.d("AsyncCollectCallback", "onSuccess: " + String.valueOf(value));
    }
}
