// Stand-in for the Weex 2 SDK class com.taobao.android.weex.ext.WeexUnicornExtendImpl. The engine itself is not here.
package com.taobao.android.weex.ext;

public class WeexUnicornExtendImpl {
    public java.util.Map<String, Object> getPerformanceInfo() { return null; }
}
