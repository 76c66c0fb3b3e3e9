// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.module.builtin.stream.Status. The engine itself is not here.
package com.taobao.android.weex_framework.module.builtin.stream;

public class Status {
    public static <T> T getStatusText(String p0) { return null; }
}
