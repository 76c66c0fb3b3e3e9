// Stand-in for the Weex 2 SDK class com.taobao.android.weex.musadapter.MUSDKAdapterInstance. The engine itself is not here.
package com.taobao.android.weex.musadapter;

public class MUSDKAdapterInstance extends com.taobao.android.weex_framework.MUSInstance {
    /** The Weex 2 instance that this MUS-API instance adapts. */
    private final com.taobao.android.weex.WeexInstance weexInstance = new com.taobao.android.weex.WeexInstanceImpl();

    public com.taobao.android.weex.WeexInstance getWeexInstance() { return weexInstance; }
    public void setTag(String p0, Integer p1) { }
}
