// Stand-in for the class com.taobao.taobaoavsdk.widget.media.MeasureHelper of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.widget.media;

public class MeasureHelper {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MeasureHelper() {
    }

    public float getDisplayAspectRatio() {
        Object v = values.get("DisplayAspectRatio");
        return v instanceof Float ? (Float) v : 0f;
    }

    public void setAspectRatio(int p0) {
        values.put("AspectRatio", p0);
    }

    public void setPanoType(java.lang.Object p0) {
        values.put("PanoType", p0);
    }

    public void setVideoRotation(int p0) {
        values.put("VideoRotation", p0);
    }

    public void setVideoSampleAspectRatio(int p0, int p1) {
    }

    public void setVideoSize(int p0, int p1) {
    }
}
