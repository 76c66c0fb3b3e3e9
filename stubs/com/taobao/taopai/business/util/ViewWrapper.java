// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ViewWrapper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class ViewWrapper {
    public ViewWrapper() { }
    public android.view.View getView(android.content.Context p0) { return null; }
    public android.view.View getView(java.lang.Object p0) { return null; }
}
