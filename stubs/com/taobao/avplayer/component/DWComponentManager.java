// Stand-in for the class com.taobao.avplayer.component.DWComponentManager of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.component;

public class DWComponentManager {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWComponentManager() {
    }

    public static java.lang.Class<? extends com.taobao.avplayer.component.DWComponent> getComponentByType(java.lang.String p0) {
        return null;
    }
}
