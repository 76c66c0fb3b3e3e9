// Stand-in for the class com.taobao.avplayer.util.MeasureHelper of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.util;

public class MeasureHelper {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MeasureHelper() {
    }

    public void doMeasure(int p0, int p1) {
    }

    public int getMeasuredHeight() {
        Object v = values.get("MeasuredHeight");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public int getMeasuredWidth() {
        Object v = values.get("MeasuredWidth");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void setVideoSize(int p0, int p1) {
    }
}
