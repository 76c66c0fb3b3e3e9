// Stand-in for the account-login SDK (com.ali.user.mobile) class BackgroundExecutor: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.core.thread;

public class BackgroundExecutor {

    public static java.lang.Object execute(java.lang.Runnable p0) {
        return null;
    }

    public static void execute(java.lang.Object p0) {
        
    }
}
