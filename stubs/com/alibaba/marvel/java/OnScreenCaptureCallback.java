// Stand-in for the class com.alibaba.marvel.java.OnScreenCaptureCallback of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.java;

public class OnScreenCaptureCallback {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public OnScreenCaptureCallback() {
    }

    public void onCapture(int p0, int p1, java.nio.ByteBuffer p2) {
    }
}
