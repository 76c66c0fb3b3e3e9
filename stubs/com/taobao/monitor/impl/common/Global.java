// Stand-in for the APM SDK class Global: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.HashMap;
import java.util.Map;

public class Global {
    private static final Handler HANDLER = newHandler();
    private static final Global INSTANCE = new Global();

    public static Global instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public Context context() {
        Object v = values.get("context");
        return v instanceof Context ? (Context) v : null;
    }

    public Handler frameMetricsHandler() {
        return HANDLER;
    }

    private volatile Handler handler;

    // The APM work thread's handler: the one the app set, else the own one.
    public Handler handler() {
        Handler h = handler;
        return h != null ? h : HANDLER;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setContext(Application application) {
        values.put("context", application);
    }

    private static Handler newHandler() {
        HandlerThread thread = new HandlerThread("APM");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
