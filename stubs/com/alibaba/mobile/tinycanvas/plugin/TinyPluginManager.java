// Stand-in for the outside class TinyPluginManager (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

public class TinyPluginManager {
    public TinyPluginManager() {
    }

    public static TinyPluginManager getInstance() {
        return new TinyPluginManager();
    }

    public void registerImagePlugin(Object a0) {
    }
}
