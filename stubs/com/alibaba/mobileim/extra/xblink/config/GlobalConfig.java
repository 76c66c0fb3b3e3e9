// Stand-in for the IM SDK class GlobalConfig (com.alibaba.mobileim.extra.xblink.config.GlobalConfig): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.config;

@SuppressWarnings("unchecked")
public class GlobalConfig {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
