// Stand-in for the mtop SDK class com.taobao.mtop.MtopWVPluginRegister: registers the mtop web-view plugins.
// No web-view bridge is set up here; register only records that it was asked.
package com.taobao.mtop;

public class MtopWVPluginRegister {
    private static volatile boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
