// Stand-in for the DinamicX template-rendering SDK class PelriToEngine: only what the app calls.
package com.taobao.android.dinamicx;

public class PelriToEngine extends com.taobao.android.pelrito.PelriToEngine {
    public PelriToEngine(com.taobao.android.dinamicx.DXEngineConfig arg0) { }
    public PelriToEngine() { }
    public Object addExtraNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener arg0) { return null; }
    public com.taobao.android.dinamicx.DXResult createView(Object arg0, com.taobao.android.dinamicx.template.download.DXTemplateItem arg1) { return null; }
    public void downLoadTemplates(Object arg0) { }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem fetchTemplate(com.taobao.android.dinamicx.template.download.DXTemplateItem arg0) { return null; }
    public static boolean isDebug() { return false; }
    public void onRootViewAppear(com.taobao.android.dinamicx.DXRootView arg0) { }
    public void onRootViewDisappear(com.taobao.android.dinamicx.DXRootView arg0) { }
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> preCreateView(Object arg0, com.taobao.android.dinamicx.template.download.DXTemplateItem arg1) {
        // No template engine here: the result carries no view.
        return new com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView>();
    }
    public void registerDXRemoteTimeImpl(Object arg0) { }
    public void registerDXRootViewLifeCycle(com.taobao.android.dinamicx.DXRootView arg0, Object arg1) { }
    public Object registerEventHandler(long arg0, Object arg1) { return null; }
    public Object registerNotificationListener(Object arg0) { return null; }
    public void removeExtraNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener arg0) { }
    public com.taobao.android.dinamicx.DXResult renderTemplate(com.taobao.android.dinamicx.DXRootView arg0, com.alibaba.fastjson.JSONObject arg1) { return null; }
}
