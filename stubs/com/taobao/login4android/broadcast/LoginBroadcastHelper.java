// Stand-in for the login4android login SDK class LoginBroadcastHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.broadcast;

public class LoginBroadcastHelper {

    public java.lang.Object registerLoginReceiver(android.content.Context p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object unregisterLoginReceiver(java.lang.Object p0, android.content.BroadcastReceiver p1) {
        return null;
    }
}
