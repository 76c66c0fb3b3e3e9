// Stand-in for the autosize (screen size) SDK class d: only what the app calls.
// The hub of screen changes: one instance keeps the listeners that the app adds and, once k has
// bound it to the application, tells them of each configuration change.
package com.taobao.android.autosize;

public class d {
    private static final d INSTANCE = new d();

    /** The configuration last seen by k's callback (null until k has bound the application). */
    public android.content.res.Configuration g;
    /** Listeners that are told of every screen change, in the order added. */
    public final java.util.List<OnScreenChangedListener> j = new java.util.concurrent.CopyOnWriteArrayList<>();
    private android.app.Application application;

    public static d e() { return INSTANCE; }

    /** The screen window type of the activity's window; a window that is no split or free window is "normal". */
    public static Object j(android.app.Activity arg0) { return "normal"; }

    public void m(com.taobao.android.autosize.OnScreenChangedListener arg0) {
        if (arg0 != null && !j.contains(arg0)) j.add(arg0);
    }

    public void n(com.taobao.android.autosize.OnScreenChangedListener arg0) { j.remove(arg0); }

    /** Binds to the application once: each configuration change is handed to the listeners. */
    public synchronized void k(android.app.Application app) {
        if (app == null || application != null) return;
        application = app;
        g = new android.content.res.Configuration(app.getResources().getConfiguration());
        app.registerComponentCallbacks(new android.content.ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(android.content.res.Configuration newConfig) {
                g = new android.content.res.Configuration(newConfig);
                for (OnScreenChangedListener l : j) {
                    l.onScreenChanged(newConfig.orientation, newConfig);
                }
            }

            @Override
            public void onLowMemory() { }
        });
    }
}
