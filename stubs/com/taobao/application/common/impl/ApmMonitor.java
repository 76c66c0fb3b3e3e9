// Stand-in for the APM SDK class ApmMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import android.util.Log;
import com.taobao.application.common.IApmEventListener;
import com.taobao.application.common.IPageListener;

public class ApmMonitor {
    public void removeApmEventListener(IApmEventListener iApmEventListener) {
        Log.d("ApmMonitor", "removeApmEventListener: " + String.valueOf(iApmEventListener));
    }

    public void removePageListener(IPageListener iPageListener) {
        Log.d("ApmMonitor", "removePageListener: " + String.valueOf(iPageListener));
    }

    public static class Holder {
        public static final ApmMonitor INSTANCE = null;
    }
}
