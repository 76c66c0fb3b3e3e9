// Stand-in for the class com.taobao.avplayer.protocol.DWInteractiveObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.protocol;

public class DWInteractiveObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object mVideoContainerHeight;
    public java.lang.Object mVideoContainerWidth;

    public DWInteractiveObject() {
    }

    public int getAlign() {
        Object v = values.get("Align");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.Object getJsTemplate() {
        Object v = values.get("JsTemplate");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    /** How the interactive component is laid out over the video: "relative" or absolute. */
    public java.lang.String getLayout() {
        Object v = values.get("Layout");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public long getType() {
        Object v = values.get("Type");
        return v instanceof Long ? (Long) v : 0;
    }

    public void setJsTemplate(java.lang.Object p0) {
        values.put("JsTemplate", p0);
    }
}
