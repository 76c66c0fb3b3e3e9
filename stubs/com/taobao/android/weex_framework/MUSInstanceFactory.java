// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSInstanceFactory: makes Weex 2 instances
// that carry the context and config they are given (the engine is not here; see MUSInstance).
package com.taobao.android.weex_framework;

public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() { return INSTANCE; }

    public MUSDKInstance createInstance(android.content.Context context, Object config) {
        MUSDKInstance instance = new com.taobao.android.weex.musadapter.MUSDKAdapterInstance(context, config);
        MUSDKManager.getInstance().addInstance(instance);
        return instance;
    }

    public MUSDKInstance createInstance(android.content.Context context) { return createInstance(context, null); }
}
