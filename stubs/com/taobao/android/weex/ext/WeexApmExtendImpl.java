// Stand-in for the Weex 2 SDK class com.taobao.android.weex.ext.WeexApmExtendImpl. The engine itself is not here.
package com.taobao.android.weex.ext;

public class WeexApmExtendImpl {
    public <T> T getApm() { return null; }
}
