// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSDKInstance: the SDK's instance (see
// MUSInstance: it carries what it is given and a render reports that the engine is absent). The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSDKInstance extends MUSInstance {
    public MUSDKInstance() { super(); }

    public MUSDKInstance(android.content.Context context, Object config) { super(context, config); }

    private MUSContext musContext;

    /** The instance's context (its getUIContext is the context the views use). */
    public MUSContext getContext() {
        if (musContext == null && context != null) musContext = new MUSContext(context);
        return musContext;
    }

    private com.taobao.android.weex_framework.performance.WMInstanceApm apm;

    /** The instance's performance record. */
    public com.taobao.android.weex_framework.performance.WMInstanceApm getWeexInstanceApm() {
        if (apm == null) apm = new com.taobao.android.weex_framework.performance.WMInstanceApm();
        return apm;
    }

    @Override
    public void destroy() {
        MUSDKManager.getInstance().removeInstance(this);
        super.destroy();
    }

    public <T> T addWeexStats(String p0, long p1) { return null; }
    public void beginUpdate() { }
    public void callJSBridge(com.taobao.android.weex_framework.MUSDKInstance p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) { }
    public <T> T callModuleMethod(Object p0, Object p1, Object p2) { return null; }
    public void debugShowInstIdTag() { }
    public void endUpdate() { }
    public void executeFail(int p0, String p1) { }
    public void executeSuccess() { }
    public <T> T getExtConfig(String p0) { return null; }
    public <T> T getExtEnv() { return null; }
    /** The config the instance was made with. */
    public MUSInstanceConfig getInstanceConfig() { return config instanceof MUSInstanceConfig ? (MUSInstanceConfig) config : null; }
    public <T> T getInstanceEnv() { return null; }
    public <T> T getInstanceEnvs() { return null; }
    private final com.taobao.android.muise_sdk.monitor.MUSMonitor monitor = new com.taobao.android.muise_sdk.monitor.MUSMonitor();
    /** The instance's timing monitor (the SDK's MUSMonitor), one per instance. */
    public com.taobao.android.muise_sdk.monitor.MUSMonitor getMonitor() { return monitor; }
    /** The native instance pointer; no native engine is here, so there is none (0). */
    public long getNativePtr() { return 0L; }
    public <T> T getOriginURLString() { return null; }
    public <T> T getToken() { return null; }
    public boolean isInvalid() { return false; }
    public boolean isNativeDestroyed() { return false; }
    public <T> T postTaskToJs(Object p0) { return null; }
    public <T> T postTaskToMain(Object p0) { return null; }
    public void prepareSuccess() { }
    public void refreshFail(int p0, String p1) { }
    public void refreshSuccess() { }
    public void reloadSuccess() { }

    /** Renders the page again: the engine is still absent, so the render listener hears the failure again. */
    public void reload() { renderByUrl(null, getUrl(), null, null); }

    /** Answers a callback of the page's script: there is no script, so it is logged. */
    public void invokeCallback(int callbackId, Object args, boolean keepAlive) {
        android.util.Log.i("MUSDKInstance", "callback " + callbackId + " of instance " + getInstanceId() + ": no page script to receive it");
    }
    /** Sends a global event to the page's script: there is no script, so it is logged. */
    public void fireGlobalEvent(String eventName, com.alibaba.fastjson.JSONObject data) {
        android.util.Log.i("MUSDKInstance", "global event " + eventName + " of instance " + getInstanceId() + ": no page script to receive it");
    }
    public void renderFail(int p0, String p1) { }
    public void renderSuccess() { }
    public void reportErrorToExceptionManager(int p0, String p1, String p2, String p3) { }
    public void reportFatalError(int p0, String p1) { }
    public void reportJsException(int p0, String p1) { }
    public void setExecuteContextInternal(Object p0) { }
    public <T> T setIgnoreSolneTecReport(boolean p0) { return null; }
}
