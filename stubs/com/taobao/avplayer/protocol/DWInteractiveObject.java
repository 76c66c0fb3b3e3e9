// Stand-in for the class com.taobao.avplayer.protocol.DWInteractiveObject of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults. It is the older package's form of the newer
// com.taobao.avplayer.core.protocol.DWInteractiveObject, which it extends (so the Weex component takes either): its type
// ("WEEX", "H5"), data and anchors are read there.
package com.taobao.avplayer.protocol;

public class DWInteractiveObject extends com.taobao.avplayer.core.protocol.DWInteractiveObject {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object mVideoContainerHeight;
    public java.lang.Object mVideoContainerWidth;

    public DWInteractiveObject() {
    }

    public int getAlign() {
        Object v = values.get("Align");
        return v instanceof Integer ? (Integer) v : 0;
    }

    /** The template set on it, else the one read from its data. */
    public java.lang.String getJsTemplate() {
        Object v = values.get("JsTemplate");
        return v instanceof java.lang.String ? (java.lang.String) v : super.getJsTemplate();
    }

    /** How the interactive component is laid out over the video: "relative" or absolute. */
    public java.lang.String getLayout() {
        Object v = values.get("Layout");
        return v instanceof java.lang.String ? (java.lang.String) v : null;
    }

    public void setJsTemplate(java.lang.Object p0) {
        values.put("JsTemplate", p0);
    }
}
