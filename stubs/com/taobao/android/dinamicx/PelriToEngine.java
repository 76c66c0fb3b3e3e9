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
    public Object registerNotificationListener(Object arg0) { if (arg0 != null && !notificationListeners.contains(arg0)) notificationListeners.add(arg0); return null; }
    public void removeExtraNotificationListener(com.taobao.android.dinamicx.notification.IDXNotificationListener arg0) { }
    public com.taobao.android.dinamicx.DXResult renderTemplate(com.taobao.android.dinamicx.DXRootView arg0, com.alibaba.fastjson.JSONObject arg1) { return null; }

    // What the app registers with this engine: kept here by key (no template engine runs them).
    private final java.util.Map<Long, com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode> widgets = new java.util.HashMap<>();
    private final java.util.Map<Long, com.taobao.android.dinamicx.expression.parser.IDXDataParser> dataParsers = new java.util.HashMap<>();
    private final java.util.Map<Long, com.taobao.android.abilitykit.AKIBuilderAbility> atomicEvents = new java.util.HashMap<>();
    private final java.util.List<Object> notificationListeners = new java.util.ArrayList<>();
    private static com.taobao.android.dinamicx.DXGlobalInitConfig globalInitConfig;
    private static android.content.Context globalContext;

    public static void initialize(android.content.Context context, com.taobao.android.dinamicx.DXGlobalInitConfig config) {
        globalContext = context == null ? null : context.getApplicationContext();
        globalInitConfig = config;
    }
    public static com.taobao.android.dinamicx.DXGlobalInitConfig getGlobalInitConfig() { return globalInitConfig; }
    public static android.content.Context getGlobalContext() { return globalContext; }

    public boolean registerWidget(long key, com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode builder) {
        if (builder == null) return false;
        widgets.put(key, builder);
        return true;
    }
    public boolean registerDataParser(long key, com.taobao.android.dinamicx.expression.parser.IDXDataParser parser) {
        if (parser == null) return false;
        dataParsers.put(key, parser);
        return true;
    }
    public boolean registAtomicEvent(long key, com.taobao.android.abilitykit.AKIBuilderAbility builder) {
        if (builder == null) return false;
        atomicEvents.put(key, builder);
        return true;
    }
    public com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode getWidget(long key) { return widgets.get(key); }
    public com.taobao.android.dinamicx.expression.parser.IDXDataParser getDataParser(long key) { return dataParsers.get(key); }
    public com.taobao.android.abilitykit.AKIBuilderAbility getAtomicEvent(long key) { return atomicEvents.get(key); }
    public void unRegisterNotificationListener(Object listener) { notificationListeners.remove(listener); }
    public void reset() {
        widgets.clear();
        dataParsers.clear();
        atomicEvents.clear();
        notificationListeners.clear();
    }
}
