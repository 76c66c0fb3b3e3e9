// Stand-in for the class com.taobao.avplayer.interactivelifecycle.frontcover.model.DWFrontCoverBean of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

public class DWFrontCoverBean {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWFrontCoverBean() {
    }

    public DWFrontCoverBean(java.lang.Long p0, java.lang.Object p1, java.lang.String p2) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        values.put("arg2", p2);
    }

    public java.lang.String getCoverPicUrl() {
        Object v = values.get("CoverPicUrl");
        return v instanceof java.lang.CharSequence ? v.toString() : null;
    }

    public int getPlayTimes() {
        Object v = values.get("PlayTimes");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public android.widget.ImageView.ScaleType getScaleType() {
        Object v = values.get("ScaleType");
        return v instanceof android.widget.ImageView.ScaleType ? (android.widget.ImageView.ScaleType) v : null;
    }

    public java.lang.CharSequence getVideoDuration() {
        Object v = values.get("VideoDuration");
        return v instanceof java.lang.CharSequence ? (java.lang.CharSequence) v : null;
    }

    public void setScaleType(android.widget.ImageView.ScaleType p0) {
        values.put("ScaleType", p0);
    }
}
