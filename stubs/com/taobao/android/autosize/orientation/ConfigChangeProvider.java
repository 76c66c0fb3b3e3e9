// Stand-in for the autosize (screen size) SDK class ConfigChangeProvider: only what the app calls.
// Bound to the application once, it keeps the configuration last reported to it.
package com.taobao.android.autosize.orientation;

public class ConfigChangeProvider {
    private static final ConfigChangeProvider INSTANCE = new ConfigChangeProvider();
    private volatile android.content.res.Configuration current;
    private boolean bound;

    public static ConfigChangeProvider getInstance() { return INSTANCE; }

    public synchronized void init(android.app.Application app) {
        if (app == null || bound) return;
        bound = true;
        current = new android.content.res.Configuration(app.getResources().getConfiguration());
        app.registerComponentCallbacks(new android.content.ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(android.content.res.Configuration newConfig) {
                current = new android.content.res.Configuration(newConfig);
            }

            @Override
            public void onLowMemory() { }
        });
    }

    /** The configuration last reported, or null before init. */
    public android.content.res.Configuration getCurrent() { return current; }
}
