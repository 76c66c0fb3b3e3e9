// Stand-in for the IM SDK class HandlerInstance (com.alibaba.mobileim.channel.util.HandlerInstance): the one handler of the main thread that the IM kit posts its UI work to.
package com.alibaba.mobileim.channel.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerInstance {
    private static Handler instance;

    public static synchronized Handler getInstance() {
        if (instance == null) {
            instance = new Handler(Looper.getMainLooper());
        }
        return instance;
    }
}
