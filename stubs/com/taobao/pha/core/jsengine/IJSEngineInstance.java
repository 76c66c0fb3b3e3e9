// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IJSEngineInstance. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {
    default void setJSErrorListener(OnJSErrorListener p0) { }
    default boolean isInitialized() { return false; }
    default void callGlobalFunction(String p0, java.util.ArrayList<Object> p1) { }
    default void registerValue(java.util.HashMap<String, Object> p0) { }
    default void registerBinding(String p0, com.taobao.pha.core.jsengine.IBindingCallback p1) { }
    default void executeJavaScript(String p0) { }
    default void release() { }
    public static interface IInitCallback {
    default void onSuccess(com.taobao.pha.core.jsengine.IJSEngineInstance p0) { }
    default void onFail(String p0) { }
}
    public static interface OnJSErrorListener {
    default void onJSError(String p0) { }
}
}
