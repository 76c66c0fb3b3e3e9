// Stand-in for the class com.alibaba.marvel.impl.MarvelViewWrapper of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.impl;

public class MarvelViewWrapper {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public MarvelViewWrapper() {
    }

    public MarvelViewWrapper(long p0) {
        values.put("arg0", p0);
    }

    public void release() {
    }

    public void setView(android.graphics.SurfaceTexture p0, int p1, int p2) {
    }

    public void setView(android.view.SurfaceView p0) {
        values.put("View", p0);
    }

    public void setView(android.view.TextureView p0) {
        values.put("View", p0);
    }
}
