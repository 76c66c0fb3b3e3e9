// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSDKInstance. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSDKInstance {
    public <T> T addWeexStats(String p0, long p1) { return null; }
    public void beginUpdate() { }
    public void callJSBridge(com.taobao.android.weex_framework.MUSDKInstance p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7) { }
    public <T> T callModuleMethod(Object p0, Object p1, Object p2) { return null; }
    public void debugShowInstIdTag() { }
    public void endUpdate() { }
    public void executeFail(int p0, String p1) { }
    public void executeSuccess() { }
    public <T> T getContext() { return null; }
    public <T> T getExtConfig(String p0) { return null; }
    public <T> T getExtEnv() { return null; }
    public boolean getInstanceConfig() { return false; }
    public <T> T getInstanceEnv() { return null; }
    public <T> T getInstanceEnv(String p0) { return null; }
    public <T> T getInstanceEnvs() { return null; }
    public <T> T getInstanceId() { return null; }
    public <T> T getMonitor() { return null; }
    public boolean getNativePtr() { return false; }
    public <T> T getOriginURLString() { return null; }
    public <T> T getToken() { return null; }
    public boolean isDestroyed() { return false; }
    public boolean isInvalid() { return false; }
    public boolean isNativeDestroyed() { return false; }
    public <T> T postTaskToJs(Object p0) { return null; }
    public <T> T postTaskToMain(Object p0) { return null; }
    public void prepareSuccess() { }
    public void refreshFail(int p0, String p1) { }
    public void refreshSuccess() { }
    public void reload() { }
    public void reloadSuccess() { }
    public void renderFail(int p0, String p1) { }
    public void renderSuccess() { }
    public void reportErrorToExceptionManager(int p0, String p1, String p2, String p3) { }
    public void reportFatalError(int p0, String p1) { }
    public void reportJsException(int p0, String p1) { }
    public void setExecuteContextInternal(Object p0) { }
    public <T> T setIgnoreSolneTecReport(boolean p0) { return null; }
}
