// Stand-in for the mtop SDK class com.taobao.mtop.statplugin.MtopStatPlugin: the web-view plugin that
// reports mtop statistics. No web-view bridge is set up here; register only records that it was asked.
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {
    private static volatile boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
