// Stand-in for the account-login SDK (com.ali.user.mobile) class MainThreadExecutor: only the members the app calls; execute posts the Runnable to the main looper.
package com.ali.user.mobile.utils;

public class MainThreadExecutor {

    public static void execute(java.lang.Object p0) {
        execute((java.lang.Runnable) p0);
    }

    public static java.lang.Object execute(java.lang.Runnable p0) {
        return new android.os.Handler(android.os.Looper.getMainLooper()).post(p0);
    }
}
