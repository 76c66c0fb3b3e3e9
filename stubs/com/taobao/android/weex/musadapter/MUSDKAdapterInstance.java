// Stand-in for the Weex 2 SDK class com.taobao.android.weex.musadapter.MUSDKAdapterInstance. The engine itself is not here.
package com.taobao.android.weex.musadapter;

public class MUSDKAdapterInstance {
    public void setTag(String p0, Integer p1) { }
}
