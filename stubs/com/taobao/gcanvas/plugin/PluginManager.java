// Stand-in for the outside class PluginManager (com.taobao.gcanvas.plugin, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.plugin;

public class PluginManager {
    public PluginManager() {
    }

    public static void RegisterPlugin(String a0, Object a1) {
    }
}
