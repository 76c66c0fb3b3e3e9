// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BroadcastManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.broadcast;

public class BroadcastManager {

    public static com.alibaba.security.biometrics.broadcast.BroadcastManager getInstance(android.content.Context p0) {
        return null;
    }

    public boolean sendBroadcast(android.content.Intent p0) {
        return false;
    }

    public static com.alibaba.security.biometrics.broadcast.BroadcastManager getInstance(java.lang.Object p0) {
        return null;
    }

    public static void release() {
        
    }

    public java.lang.Object registerReceiver(java.lang.Object p0, android.content.IntentFilter p1) {
        return null;
    }

    public java.lang.Object registerReceiver(android.content.BroadcastReceiver p0, android.content.IntentFilter p1) {
        return null;
    }

    public java.lang.Object unregisterReceiver(android.content.BroadcastReceiver p0) {
        return null;
    }

    public java.lang.Object unregisterReceiver(java.lang.Object p0) {
        return null;
    }
}
