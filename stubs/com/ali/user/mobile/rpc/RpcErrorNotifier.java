// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcErrorNotifier: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc;

public class RpcErrorNotifier {

    /** Reports an error of a request (to the log; there is no tracking server here). */
    public static void postError(String event, String message, boolean retryable, Object target) {
        android.util.Log.w("RpcErrorNotifier", event + ": " + message + " (retryable " + retryable + ")");
    }
}
