// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXDiv. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXDiv {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXDiv() {
    }
    public WXDiv(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, String p2, boolean p3, com.taobao.weex.ui.action.BasicComponentData p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXDiv(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    protected boolean setProperty(String p0, Object p1) { return false; }
    public void setVisibility(String p0) { }
    protected com.taobao.weex.ui.view.WXFrameLayout initComponentHostView(android.content.Context p0) { return null; }
    public android.view.ViewGroup getViewContainer() { return null; }
    public void reload() { }
    public void renderNewURL(String p0) { }
    public void onActivityStart() { }
    public void onActivityResume() { }
    public void onActivityPause() { }
    public void onActivityStop() { }
    public void onActivityDestroy() { }
    public void onAppear() { }
    public void onDisappear() { }
    public void setOnNestEventListener(Object p0) { }
    protected void onHostViewInitialized(com.taobao.weex.ui.view.WXFrameLayout p0) { }
}
