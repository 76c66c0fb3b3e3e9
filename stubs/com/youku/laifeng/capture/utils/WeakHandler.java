// Stand-in for the class com.youku.laifeng.capture.utils.WeakHandler of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.utils;

public class WeakHandler {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public WeakHandler() {
    }

    public WeakHandler(android.os.Looper p0) {
        values.put("arg0", p0);
    }

    public java.lang.Object post(java.lang.Runnable p0) {
        return null;
    }

    public void postDelayed(java.lang.Runnable p0, int p1) {
    }

    public void removeCallbacks(java.lang.Object p0) {
    }

    public void removeCallbacks(java.lang.Runnable p0) {
    }
}
