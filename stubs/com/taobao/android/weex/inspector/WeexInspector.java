// Stand-in for the Weex 2 SDK class com.taobao.android.weex.inspector.WeexInspector. The engine itself is not here.
package com.taobao.android.weex.inspector;

public class WeexInspector {
    public static <T> T getSessionId(int p0) { return null; }
    public static <T> T recordNetwork() { return null; }
}
