// Stand-in for the APM SDK class ApmMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import android.util.Log;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.IPageListener;
import java.util.HashMap;
import java.util.Map;

public class ApmMonitor {
    public void removeApmEventListener(IApmEventListener iApmEventListener) {
        Log.d("ApmMonitor", "removeApmEventListener: " + String.valueOf(iApmEventListener));
    }

    public void removePageListener(IPageListener iPageListener) {
        Log.d("ApmMonitor", "removePageListener: " + String.valueOf(iPageListener));
    }

    private final Map<String, Object> values = new HashMap<>();

    public void addApmEventListener(IApmEventListener iApmEventListener) {
        values.put("apmEventListener", iApmEventListener);
    }

    public void addPageListener(IPageListener iPageListener) {
        values.put("pageListener", iPageListener);
    }

    public static class Holder {
        public static final ApmMonitor INSTANCE = new ApmMonitor();
    }
}
