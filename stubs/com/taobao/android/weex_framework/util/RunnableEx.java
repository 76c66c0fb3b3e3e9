// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.RunnableEx. The engine itself is not here.
// A task whose work is in safeRun; run does that work and logs what it throws instead of letting it escape.
package com.taobao.android.weex_framework.util;

import android.util.Log;

public abstract class RunnableEx implements Runnable {
    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.e("RunnableEx", "task failed", t);
        }
    }

    public void safeRun() throws Exception { }
}
