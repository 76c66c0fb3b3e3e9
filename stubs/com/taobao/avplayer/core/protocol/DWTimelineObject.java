// Stand-in for the class com.taobao.avplayer.core.protocol.DWTimelineObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.protocol;

public class DWTimelineObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWTimelineObject() {
    }

    public DWTimelineObject(org.json.JSONObject p0) {
        values.put("arg0", p0);
    }

    public int getEndTime() {
        Object v = values.get("EndTime");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.String getSource() {
        Object v = values.get("Source");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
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
