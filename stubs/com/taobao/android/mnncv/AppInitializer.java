// Stand-in for the class the probe SDK imports as com.taobao.android.mnncv.AppInitializer: the shared registry of probe element monitors, keyed by monitor id (MonitorObserverRegistry registers into it).
package com.taobao.android.mnncv;

import java.util.HashMap;

import app.probe2.ProbeElementMonitor;

public class AppInitializer {
    public static AppInitializer instance;

    public final HashMap<String, ProbeElementMonitor> observers = new HashMap<>();

    public AppInitializer() {
    }

    /** A later monitor with the same id replaces the earlier one. */
    public void register(ProbeElementMonitor monitor) {
        observers.put(monitor.getID(), monitor);
    }
}
