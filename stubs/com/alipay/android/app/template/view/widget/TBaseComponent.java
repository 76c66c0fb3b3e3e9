package com.alipay.android.app.template.view.widget;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.widget.TBaseComponent (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TBaseComponent {
    public int getOffsetHeight() { return 0; }
    public android.view.View getElementView() { return null; }
    public void appendChild(Object p0) { }
    public void removeChild(Object p0) { }
    public TBaseComponent(Object p0, Object p1) {}
    public void putElement(java.lang.String p0, Object p1) { }
    public void putClass(java.lang.String p0, Object p1) { }
    public void clearClass(java.lang.String p0, Object p1) { }
    public Object getProparser() { return null; }
    public com.alipay.android.app.template.view.ViewType getElementType() { return null; }
    public boolean isFullscreen() { return false; }
    public boolean getScrollView() { return false; }
    public void addChild(Object p0) { }
    public boolean mProparser;
    public void inflateChildren(android.app.Activity p0) { }
    public void setElementParent(com.alipay.android.app.template.view.widget.TBaseComponent p0) { }
    public void setIsFullscreen(boolean p0) { }
    public void extendParentProperty(java.lang.Object p0) { }
}
