// Stand-in for the Weex 2 SDK class com.taobao.android.weex.musadapter.MUSDKAdapterInstance. The engine itself is not here.
package com.taobao.android.weex.musadapter;

public class MUSDKAdapterInstance extends com.taobao.android.weex_framework.MUSDKInstance {
    private final com.taobao.android.weex.WeexInstance weexInstance = new com.taobao.android.weex.WeexInstanceImpl();

    public MUSDKAdapterInstance() { super(); }

    public MUSDKAdapterInstance(android.content.Context context, Object config) { super(context, config); }

    /** The Weex 2 instance this adapter wraps. */
    public com.taobao.android.weex.WeexInstance getWeexInstance() { return weexInstance; }
}
