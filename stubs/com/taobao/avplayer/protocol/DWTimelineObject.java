// Stand-in for the class com.taobao.avplayer.protocol.DWTimelineObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.protocol;

public class DWTimelineObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWTimelineObject() {
    }

    public DWTimelineObject(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public int getEndTime() {
        Object v = values.get("EndTime");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public com.taobao.avplayer.protocol.DWInteractiveObject getLandscapeMode() {
        Object v = values.get("LandscapeMode");
        return v instanceof com.taobao.avplayer.protocol.DWInteractiveObject ? (com.taobao.avplayer.protocol.DWInteractiveObject) v : null;
    }

    public com.taobao.avplayer.protocol.DWInteractiveObject getPortraitMode() {
        Object v = values.get("PortraitMode");
        return v instanceof com.taobao.avplayer.protocol.DWInteractiveObject ? (com.taobao.avplayer.protocol.DWInteractiveObject) v : null;
    }

    public int getStartTime() {
        Object v = values.get("StartTime");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getUtParams() {
        Object v = values.get("UtParams");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
