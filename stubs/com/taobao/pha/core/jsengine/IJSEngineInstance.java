// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IJSEngineInstance. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {
    default void callGlobalFunction(String p0, java.util.List p1) { }
    default void executeJavaScript(String p0) { }
    default <T> T isInitialized() { return null; }
    default <T> T registerBinding(String p0, Object p1) { return null; }
    default void registerValue(java.util.Map p0) { }
    default void release() { }
    public static interface IInitCallback {
    default void onSuccess(com.taobao.pha.core.jsengine.IJSEngineInstance p0) { }
    default void onFail(String p0) { }
}
    public static interface OnJSErrorListener {
    default void onJSError(String p0) { }
}
    default <T> T setJSErrorListener(Object p0) { return null; }
}
