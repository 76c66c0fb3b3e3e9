// Stand-in for the outside class CanvasPluginManager (com.alibaba.mobile.canvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.plugin;

public class CanvasPluginManager {
    public CanvasPluginManager() {
    }

    public static CanvasPluginManager getInstance() {
        return new CanvasPluginManager();
    }

    public void registerTracePlugin(Object a0) {
    }
}
