// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.preLoad.WXPreLoadManager. The engine itself is not here.
package com.alibaba.aliweex.preLoad;

public class WXPreLoadManager {
    private static final WXPreLoadManager INSTANCE = new WXPreLoadManager();

    public static WXPreLoadManager getInstance() { return INSTANCE; }

    // No instance is preloaded here: the caller then makes a new WXSDKInstance.
    public com.taobao.weex.WXSDKInstance offerPreInitInstance(String url, android.content.Context context) { return null; }

    public void preInit(boolean force, String url, java.util.Map<String, Object> options, String bundleJS) { }
}
