// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.RunnableEx. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public abstract class RunnableEx implements Runnable {
    public void safeRun() throws Exception { }
}
