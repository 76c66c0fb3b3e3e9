// Stand-in for the class com.taobao.avplayer.core.protocol.DWInteractiveObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.protocol;

public class DWInteractiveObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.String mSource;

    public DWInteractiveObject() {
    }

    public long getType() {
        Object v = values.get("Type");
        return v instanceof Long ? (Long) v : 0;
    }
}
