// Stand-in for the class com.alibaba.marvel.java.OnFrameCallback of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class OnFrameCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnFrameCallback() {
    }

    public void onEnd() {
    }

    public boolean onFrame(java.nio.ByteBuffer p0, long p1, int p2) {
        return false;
    }
}
