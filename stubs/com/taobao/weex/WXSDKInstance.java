// Stand-in for the Weex SDK class com.taobao.weex.WXSDKInstance. The engine itself is not here.
package com.taobao.weex;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "ACTION_DEBUG_INSTANCE_REFRESH";
    public void destroy() { }
    public void fireGlobalEventCallback(Object p0, java.util.Map p1) { }
    public boolean getBundleUrl() { return false; }
    public boolean getContainerView() { return false; }
    public android.content.Context getContext() { return null; }
    public String getInstanceId() { return null; }
    public boolean getRootComponent() { return false; }
    public <T> T getRootView() { return null; }
    public boolean isDestroy() { return false; }
    public boolean isPreDownLoad() { return false; }
    public void onActivityCreate() { }
    public void onActivityDestroy() { }
    public void onActivityPause() { }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    public void onActivityResume() { }
    public void onActivityStart() { }
    public void onActivityStop() { }
    public void onBackPressed() { }
    public void onCreateOptionsMenu(Object p0) { }
    public void onInstanceReady() { }
    public void refreshInstance(Object p0) { }
    public <T> T registerRenderListener(Object p0) { return null; }
    public static Object requestUrl;
    public <T> T setComponentObserver(Object p0) { return null; }
    public void setRenderContainer(com.taobao.weex.RenderContainer p0) { }
    public static interface OnInstanceVisibleListener {
    }
    public void render(String p0, String p1, java.util.Map p2, Object p3, String p4) { }
    public <T> T renderByUrl(String p0, String p1, Object p2, String p3, String p4) { return null; }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXSDKInstance() {
    }
    public WXSDKInstance(android.app.Activity p0) {
        this.args = new Object[] {p0};
    }
    public void prepare() { }
}
