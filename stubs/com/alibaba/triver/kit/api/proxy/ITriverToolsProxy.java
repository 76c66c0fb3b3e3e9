// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.proxy.ITriverToolsProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy;

public interface ITriverToolsProxy {
    default boolean isToolsOpen() { return false; }
    default void startAnalyzerTools(android.content.Context p0, String p1) {}
    default void stopAnalyzerTools() {}
    default void showFloatView(androidx.fragment.app.FragmentActivity p0, android.view.ViewGroup p1, String p2) {}
    default void setToolsOpen(boolean p0) {}
    default void showFloatView(android.content.Context p0, android.view.ViewGroup p1, String p2) {}
    default void saveAnalyzerToolsAppInfo(android.content.Context p0, java.util.HashMap p1) {}
}
