// Stand-in for the outside class PanguApplication (com.taobao.android.lifecycle, not served): the members that the app calls, with plain default answers.
package com.taobao.android.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class PanguApplication {
    public PanguApplication() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
