// Stand-in for the DinamicX template-rendering SDK class PelriToEngineRouter: only what the app calls.
package com.taobao.android.dinamicx;

public class PelriToEngineRouter {
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> createView(Object arg0, android.widget.FrameLayout arg1, com.taobao.android.dinamicx.template.download.DXTemplateItem arg2) { return null; }
    public void downLoadTemplates(java.util.List<com.taobao.android.dinamicx.template.download.DXTemplateItem> arg0) { }
    public com.taobao.android.dinamicx.template.download.DXTemplateItem fetchTemplate(com.taobao.android.dinamicx.template.download.DXTemplateItem arg0) { return null; }
    public Object getEngine() { return null; }
    public void registerDataParser(Long arg0, com.taobao.android.dinamicx.expression.parser.IDXDataParser arg1) { }
    public void registerEventHandler(Long arg0, com.taobao.android.dinamicx.IDXEventHandler arg1) { }
    public Object registerNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener arg0) { return null; }
    public void registerWidget(Long arg0, com.taobao.android.dinamicx.widget.DXWidgetNode arg1) { }
    public com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> renderTemplate(android.content.Context arg0, com.alibaba.fastjson.JSONObject arg1, com.taobao.android.dinamicx.DXRootView arg2, int arg3, int arg4, Object arg5) { return null; }
}
