// Stand-in for the class com.taobao.taolive.sdk.utils.WeakHandler of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.utils;

public class WeakHandler {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public WeakHandler() {
    }

    public WeakHandler(java.lang.Object p0) {
        values.put("arg0", p0);
    }

    public android.os.Message obtainMessage() {
        return null;
    }

    public java.lang.Object obtainMessage(int p0) {
        return null;
    }

    public java.lang.Object post(java.lang.Runnable p0) {
        return null;
    }

    public java.lang.Object postDelayed(java.lang.Runnable p0, int p1) {
        return null;
    }

    public java.lang.Object postDelayed(java.lang.Runnable p0, long p1) {
        return null;
    }

    public void removeCallbacksAndMessages(java.lang.Object p0) {
    }

    public void removeMessages(int p0) {
    }

    public void sendEmptyMessage(int p0) {
    }

    public void sendEmptyMessageDelayed(int p0, int p1) {
    }

    public void sendEmptyMessageDelayed(int p0, long p1) {
    }

    public void sendMessage(android.os.Message p0) {
    }

    public void sendMessageDelayed(android.os.Message p0, int p1) {
    }
}
