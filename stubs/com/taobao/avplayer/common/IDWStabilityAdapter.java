// Stand-in for the class com.taobao.avplayer.common.IDWStabilityAdapter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWStabilityAdapter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWStabilityAdapter() {
    }

    public void commit(android.content.Context p0, java.lang.String p1, java.lang.String p2, boolean p3, com.taobao.avplayer.model.DWError p4) {
    }

    public void commit(android.content.Context p0, java.lang.String p1, java.lang.String p2, boolean p3, java.lang.Object p4) {
    }
}
