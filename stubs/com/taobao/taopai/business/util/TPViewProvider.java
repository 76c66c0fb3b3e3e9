// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.TPViewProvider: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class TPViewProvider {
    public TPViewProvider() { }
    public com.taobao.taopai.business.util.ViewWrapper getLoadingViewWrapper() { return null; }
    public com.taobao.taopai.business.util.ViewWrapper getProgressViewWrapper() { return null; }
}
