// Stand-in for the class com.youku.laifeng.capture.filter.CaptureBeautyFilter of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.filter;

public class CaptureBeautyFilter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public CaptureBeautyFilter() {
    }

    public void close(boolean p0) {
    }

    public void setSoftenLevel(float p0) {
        values.put("SoftenLevel", p0);
    }

    public void setWhitenLevel(float p0) {
        values.put("WhitenLevel", p0);
    }
}
