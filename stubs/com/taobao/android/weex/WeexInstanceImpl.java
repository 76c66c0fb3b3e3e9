// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexInstanceImpl. The engine itself is not here.
package com.taobao.android.weex;

public class WeexInstanceImpl {
    public com.taobao.android.weex.ext.WeexApmExtendImpl getExtend(Class p0) { return null; }
    public <T> T getInstanceConfig() { return null; }
}
