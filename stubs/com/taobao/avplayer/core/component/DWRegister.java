// Stand-in for the class com.taobao.avplayer.core.component.DWRegister of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.component;

public class DWRegister {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DWRegister() {
    }

    public static void registerComponent(java.lang.Object p0, java.lang.Class p1) {
    }
}
