// Stand-in for the class com.taobao.avplayer.protocol.DWInteractiveVideoObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.protocol;

public class DWInteractiveVideoObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveVideoObject() {
    }

    public com.alibaba.fastjson.JSONObject getComprehensionType() {
        Object v = values.get("ComprehensionType");
        return v instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) v : null;
    }

    public java.lang.String getId() {
        Object v = values.get("Id");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.Object getJsTemplate(java.lang.Object p0) {
        return null;
    }

    public java.lang.String getSource() {
        Object v = values.get("Source");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public com.alibaba.fastjson.JSONArray getTimeline() {
        Object v = values.get("Timeline");
        return v instanceof com.alibaba.fastjson.JSONArray ? (com.alibaba.fastjson.JSONArray) v : null;
    }

    public long getType() {
        Object v = values.get("Type");
        return v instanceof Long ? (Long) v : 0;
    }

    public java.lang.String getUserId() {
        Object v = values.get("UserId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getUtParams() {
        Object v = values.get("UtParams");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVideoId() {
        Object v = values.get("VideoId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVideoUrl() {
        Object v = values.get("VideoUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
