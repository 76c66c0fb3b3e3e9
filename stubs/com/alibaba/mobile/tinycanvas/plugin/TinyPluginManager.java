// Stand-in for the outside class TinyPluginManager (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

public class TinyPluginManager {
    public TinyPluginManager() {
    }

    private static TinyPluginManager sharedInstance;

    public static TinyPluginManager getInstance() {
        synchronized (TinyPluginManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new TinyPluginManager();
            }
            return sharedInstance;
        }
    }

    public void registerImagePlugin(Object a0) {
    }
}
