// Stand-in for the class com.taobao.artc.utils.ArtcUT of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.utils;

public class ArtcUT {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ArtcUT() {
    }

    public static void apiCommit(java.lang.String p0) {
    }

    public static void commitUt(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
    }

    public static void errorCommit(java.lang.String p0) {
    }

    public static void perfCommit(java.util.Map p0) {
    }

    public static void setChannelId(java.lang.String p0) {
        S_VALUES.put("ChannelId", p0);
    }

    public static void setDeviceId(java.lang.String p0) {
        S_VALUES.put("DeviceId", p0);
    }

    public static void setUserId(java.lang.String p0) {
        S_VALUES.put("UserId", p0);
    }

    public static void setUtEnable(boolean p0) {
        S_VALUES.put("UtEnable", p0);
    }
}
