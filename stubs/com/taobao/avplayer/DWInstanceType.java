// Stand-in for the class com.taobao.avplayer.DWInstanceType of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWInstanceType {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static final com.taobao.mediaplay.MediaType PIC = null;
    public static final com.taobao.avplayer.DWInstanceType VIDEO = new DWInstanceType();

    public DWInstanceType() {
    }

    public long getValue() {
        Object v = values.get("Value");
        return v instanceof Long ? (Long) v : 0;
    }

    public static com.taobao.avplayer.DWInstanceType[] values() {
        return null;
    }
}
