// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.monitor.LooperMonitor of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Watches a looper through its message logging: a ">>>>> Dispatching" line starts a message, a "<<<<< Finished" line
// ends it, and each listener hears both with the logged line.
package com.alibaba.android.dingtalk.landanor.base.monitor;

import android.os.Looper;
import android.util.Printer;

import java.util.concurrent.CopyOnWriteArrayList;

public class LooperMonitor implements Printer {
    private static volatile LooperMonitor sMainMonitor;

    private final Looper looper;
    private final CopyOnWriteArrayList<LooperDispatchListener> listeners = new CopyOnWriteArrayList<>();
    private boolean installed;

    public LooperMonitor(Looper looper) {
        this.looper = looper;
    }

    public static LooperMonitor getMainMonitor() {
        if (sMainMonitor == null) {
            synchronized (LooperMonitor.class) {
                if (sMainMonitor == null) {
                    sMainMonitor = new LooperMonitor(Looper.getMainLooper());
                }
            }
        }
        return sMainMonitor;
    }

    public synchronized void addListener(LooperDispatchListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!installed) {
            looper.setMessageLogging(this);
            installed = true;
        }
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>> Dispatching")) {
            for (LooperDispatchListener listener : listeners) {
                listener.dispatchStart(x);
            }
        } else if (x.startsWith("<<<<< Finished")) {
            for (LooperDispatchListener listener : listeners) {
                listener.dispatchEnd(x);
            }
        }
    }

    public static interface LooperDispatchListener {

        void dispatchEnd(java.lang.String p0);

        void dispatchStart(java.lang.String p0);
    }
}
