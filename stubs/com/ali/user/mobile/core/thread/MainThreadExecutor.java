// Stand-in for the account-login SDK (com.ali.user.mobile) class MainThreadExecutor: runs a Runnable on the main thread (posted to
// the main looper).
package com.ali.user.mobile.core.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    public static java.lang.Object execute(java.lang.Runnable p0) {
        return new Handler(Looper.getMainLooper()).post(p0);
    }
}
