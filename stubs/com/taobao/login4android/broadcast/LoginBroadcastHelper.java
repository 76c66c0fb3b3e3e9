// Stand-in for the login4android login SDK class LoginBroadcastHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.broadcast;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(android.content.Context p0, java.lang.Object p1) {
        
    }

    public static void unregisterLoginReceiver(java.lang.Object p0, android.content.BroadcastReceiver p1) {
        
    }
}
