// Stand-in for the IM SDK class GlobalConfig (com.alibaba.mobileim.extra.xblink.config.GlobalConfig): only the members that the app calls.
package com.alibaba.mobileim.extra.xblink.config;

public class GlobalConfig {
    private static String instance;

    public static String getInstance() {
        return instance;
    }
}
