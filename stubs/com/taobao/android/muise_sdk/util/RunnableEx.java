// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.RunnableEx. The engine itself is not here.
// A task whose work is in safeRun; run does that work and logs what it throws (under the task's tag) instead of letting it escape.
package com.taobao.android.muise_sdk.util;

import android.util.Log;

public abstract class RunnableEx implements Runnable {
    private String tag;

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            Log.e("RunnableEx", tag == null ? "task failed" : tag, t);
        }
    }

    public void setTag(String tag) { this.tag = tag; }

    public void safeRun() throws Exception { }
}
