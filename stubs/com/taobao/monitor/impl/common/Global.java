// Stand-in for the APM SDK class Global: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common;

import android.app.Application;
import android.os.Handler;
import java.util.HashMap;
import java.util.Map;

public class Global {
    private static final Global INSTANCE = new Global();

    public static Global instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public Object context() {
        return null;
    }

    public void frameMetricsHandler() {
    }

    public Handler handler() {
        return null;
    }

    public void setContext(Application application) {
        values.put("context", application);
    }
}
