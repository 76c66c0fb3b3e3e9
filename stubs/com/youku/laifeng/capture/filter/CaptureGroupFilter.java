// Stand-in for the class com.youku.laifeng.capture.filter.CaptureGroupFilter of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.filter;

public class CaptureGroupFilter {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public CaptureGroupFilter() {
    }

    public void addFilter(com.youku.laifeng.capture.filter.CaptureBeautyFilter p0) {
    }

    public void addFilter(com.youku.laifeng.capture.filter.CaptureCameraFilter p0) {
    }

    public void addFilter(com.youku.laifeng.capture.filter.ICaptureFilter p0) {
    }

    public void close(boolean p0) {
    }

    public void destroy() {
    }

    public java.lang.Object getTextureId() {
        Object v = values.get("TextureId");
        return v instanceof java.lang.Object ? v : null;
    }

    public void init() {
    }

    public void onDraw(int p0, java.nio.FloatBuffer p1) {
    }

    public void onSizeChange(java.lang.Object p0, java.lang.Object p1) {
    }

    public void removeFilter(com.youku.laifeng.capture.filter.ICaptureFilter p0) {
    }
}
