// Stand-in for the class com.taobao.avplayer.core.protocol.DWInteractiveVideoObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.core.protocol;

public class DWInteractiveVideoObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveVideoObject() {
    }

    public DWInteractiveVideoObject(java.lang.String p0) {
        values.put("arg0", p0);
    }

    /** Built from the interactive-video data of a response; the data is kept. */
    public DWInteractiveVideoObject(org.json.JSONObject data) {
        values.put("arg0", data);
    }

    public java.lang.String getBackCoverWXUrl() {
        Object v = values.get("BackCoverWXUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public org.json.JSONArray getInteractive(java.lang.String p0) {
        return null;
    }
}
