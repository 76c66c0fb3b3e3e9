// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXComponent. The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXComponent<T> {
    public void fireEvent(String p0, java.util.Map p1) { }
    public boolean getAttrByKey(String p0) { return false; }
    public <T> T getAttrs() { return null; }
    public <T> T getCSSLayoutLeft() { return null; }
    public <T> T getCSSLayoutTop() { return null; }
    public boolean getDomObject() { return false; }
    public boolean getHostView() { return false; }
    public <T> T getInstanceId() { return null; }
    public <T> T getLayoutSize() { return null; }
    public <T> T getParent() { return null; }
    public <T> T getRef() { return null; }
    public Object mInstanceId;
    public static interface OnClickListener {
        void onHostViewClick();
}
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXComponent() {
    }
    public WXComponent(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.dom.WXDomObject p1, com.taobao.weex.ui.component.WXVContainer p2, String p3, boolean p4) {
        this.args = new Object[] {p0, p1, p2, p3, p4};
    }
    public WXComponent(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.dom.WXDomObject p1, com.taobao.weex.ui.component.WXVContainer p2, boolean p3) {
        this.args = new Object[] {p0, p1, p2, p3};
    }
    public WXComponent(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) {
        this.args = new Object[] {p0, p1, p2};
    }
    protected T initComponentHostView(android.content.Context p0) { return null; }
    protected void initView() { }
    public void onActivityPause() { }
    public void onActivityResume() { }
    public void onActivityStop() { }
    public void onActivityDestroy() { }
    public void setBackgroundColor(String p0) { }
    public T getView() { return null; }
    public void addEvent(String p0) { }
    protected boolean setProperty(String p0, Object p1) { return false; }
    protected void removeEventFromView(String p0) { }
}
