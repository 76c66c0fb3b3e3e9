// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexExternalEventCheckException. The engine itself is not here.
package com.taobao.android.weex;

public class WeexExternalEventCheckException extends RuntimeException {
    public static <T> T fromState(boolean p0, com.taobao.android.weex.WeexExternalEventType p1) { return null; }
}
