// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.bundle.WeexPageFragment. The engine itself is not here.
package com.alibaba.aliweex.bundle;

public class WeexPageFragment {
    protected void render(java.util.Map<String, Object> p0, String p1) { }
    public static final String FRAGMENT_ARG_BUNDLE_URL = "FRAGMENT_ARG_BUNDLE_URL";
    public static final String FRAGMENT_ARG_RENDER_URL = "FRAGMENT_ARG_RENDER_URL";
    public static <T> T newInstanceWithUrl(Object p0, Class p1, String p2, String p3, Object p4, String p5, int p6) { return null; }
    public static <T> T newInstanceWithUrl(Object p0, Class p1, String p2, String p3, int p4) { return null; }
    public void setRenderListener(Object p0) { }
    public static class WXRenderListenerAdapter {
        public void onViewCreated(com.taobao.weex.WXSDKInstance p0, android.view.View p1) { }
    public android.view.View onCreateView(com.taobao.weex.WXSDKInstance p0, android.view.View p1) { return null; }
    public void onRenderSuccess(com.taobao.weex.WXSDKInstance p0, int p1, int p2) { }
    public void onRefreshSuccess(com.taobao.weex.WXSDKInstance p0, int p1, int p2) { }
    public void onException(com.taobao.weex.WXSDKInstance p0, String p1, String p2) { }
    public void onException(com.taobao.weex.WXSDKInstance p0, boolean p1, String p2, String p3) { }
}
    public void onWXException(com.taobao.weex.WXSDKInstance p0, String p1, String p2) { }
    protected void transformUrl(String p0, String p1) { }
    public void onDestroy() { }
    protected com.taobao.weex.WXSDKInstance getWXSDKInstance(android.content.Context p0) { return null; }
    public String getUrl() { return null; }
    public String getOriginalUrl() { return null; }
    public String getRenderUrl() { return null; }
    public String getOriginalRenderUrl() { return null; }
}
