// Stand-in for the outside class CanvasPluginManager (com.alibaba.mobile.canvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.plugin;

public class CanvasPluginManager {
    public CanvasPluginManager() {
    }

    private static CanvasPluginManager sharedInstance;

    public static CanvasPluginManager getInstance() {
        synchronized (CanvasPluginManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new CanvasPluginManager();
            }
            return sharedInstance;
        }
    }

    public void registerTracePlugin(Object a0) {
    }
}
