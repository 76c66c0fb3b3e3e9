// Stand-in for the class com.taobao.avplayer.protocol.DWInteractiveVideoObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// It keeps the key-value data of the response it is made from; the getters read it, the rest answers defaults.
package com.taobao.avplayer.protocol;

public class DWInteractiveVideoObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveVideoObject() {
    }

    /** Keeps the response's key-value data; the getters read it. */
    public DWInteractiveVideoObject(java.util.Map<String, Object> data) {
        values.putAll(data);
    }

    public com.alibaba.fastjson.JSONObject getComprehensionType() {
        Object v = values.get("comprehensionType");
        return v instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) v : null;
    }

    public java.lang.String getId() {
        Object v = values.get("id");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.Object getJsTemplate(java.lang.Object p0) {
        return null;
    }

    public java.lang.String getSource() {
        Object v = values.get("source");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public com.alibaba.fastjson.JSONArray getTimeline() {
        Object v = values.get("timeline");
        return v instanceof com.alibaba.fastjson.JSONArray ? (com.alibaba.fastjson.JSONArray) v : null;
    }

    public long getType() {
        Object v = values.get("type");
        return v instanceof Long ? (Long) v : 0;
    }

    public java.lang.String getUserId() {
        Object v = values.get("userId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public com.alibaba.fastjson.JSONObject getUtParams() {
        Object v = values.get("utParams");
        if (v instanceof java.util.Map && !(v instanceof com.alibaba.fastjson.JSONObject)) {
            return new com.alibaba.fastjson.JSONObject((java.util.Map<String, Object>) v);
        }
        return v instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) v : null;
    }

    public java.lang.String getVideoId() {
        Object v = values.get("videoId");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public java.lang.String getVideoUrl() {
        Object v = values.get("videoUrl");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }
}
