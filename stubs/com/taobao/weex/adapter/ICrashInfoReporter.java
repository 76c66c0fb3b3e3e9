// Stand-in for the Weex SDK class com.taobao.weex.adapter.ICrashInfoReporter. The engine itself is not here.
package com.taobao.weex.adapter;

public class ICrashInfoReporter {
    public void addCrashInfo(String p0, String p1) { }
}
