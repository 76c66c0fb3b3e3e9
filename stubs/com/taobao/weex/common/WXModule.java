// Stand-in for the Weex SDK class com.taobao.weex.common.WXModule. The engine itself is not here.
package com.taobao.weex.common;

public class WXModule {
    /** The page (instance) this module serves; the engine sets it when it makes the module. */
    public com.taobao.weex.WXSDKInstance mWXSDKInstance;
    public void reportEvent(String p0, java.util.Map<String, Object> p1) { }
    public void onActivityDestroy() { }
    public void destroy() { }
    public void recordPerf(java.util.Map p0) { }
    public void reportError(String p0, String p1, String p2, String p3) { }
    public String getName() { return null; }
    public int getVersion() { return 0; }
}
