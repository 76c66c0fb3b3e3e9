// Stand-in for the account-member SDK (com.ali.user.open) class UccBroadcastHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.ucc.remote.broadcast;

public class UccBroadcastHelper {

    /** Sends the intent to this app's receivers. */
    public static void sendBroadcast(android.content.Intent intent) {
        android.content.Context c = com.ali.user.mobile.app.dataprovider.DataProviderFactory.getApplicationContext();
        if (c == null || intent == null) {
            return;
        }
        intent.setPackage(c.getPackageName());
        c.sendBroadcast(intent);
    }
}
