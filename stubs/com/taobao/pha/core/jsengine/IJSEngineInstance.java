// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IJSEngineInstance. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {
    void callGlobalFunction(String p0, java.util.List p1);
    void executeJavaScript(String p0);
    <T> T isInitialized();
    <T> T registerBinding(String p0, Object p1);
    void registerValue(java.util.Map p0);
    void release();
    public static interface IInitCallback {
        void onSuccess(com.taobao.pha.core.jsengine.IJSEngineInstance p0);
    void onFail(String p0);
}
    public static interface OnJSErrorListener {
        void onJSError(String p0);
}
    <T> T setJSErrorListener(Object p0);
}
