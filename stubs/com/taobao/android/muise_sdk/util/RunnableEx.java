// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.RunnableEx. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public abstract class RunnableEx implements Runnable {
    public void run() { }
    public void setTag(String p0) { }
    public void safeRun() throws Exception { }
}
