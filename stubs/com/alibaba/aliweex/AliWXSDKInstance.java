// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.AliWXSDKInstance. The engine itself is not here.
package com.alibaba.aliweex;

public class AliWXSDKInstance extends com.taobao.weex.WXSDKInstance {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public AliWXSDKInstance() {
    }
    public AliWXSDKInstance(android.content.Context p0) {
        this.args = new Object[] {p0};
    }
    public AliWXSDKInstance(android.content.Context p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
    public void destroy() { }
    public void init(android.content.Context p0) { }
    public void render(String p0) { }
    public void onActivityDestroy() { }
    public void onOldFsRenderTimeLogic() { mEnd = true; }
    public void onRenderError(String p0, String p1) { }
    public void onJSException(String p0, String p1, String p2) { }
    public void onComponentCreate(com.taobao.weex.ui.component.WXComponent p0, long p1) { }
    public com.taobao.weex.WXSDKInstance newNestedInstance() { return null; }
    public void registerActivityStateListener(com.taobao.weex.IWXActivityStateListener p0) { }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    /** The app's navigation-bar adapter, as set up in AliWeex's config (null when none was). */
    public com.alibaba.aliweex.adapter.INavigationBarModuleAdapter getWXNavBarAdapter() { return com.alibaba.aliweex.AliWeex.getInstance().getNavigationBarModuleAdapter(); }
}
