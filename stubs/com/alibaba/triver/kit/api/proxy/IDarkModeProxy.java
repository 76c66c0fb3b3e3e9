// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.proxy.IDarkModeProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.proxy;

public interface IDarkModeProxy {
    default boolean isDarkModeEnable(android.content.Context p0) { return false; }
    default void enableAutoDark(android.app.AlertDialog p0) {}
    default void disableForceDark(android.widget.FrameLayout p0) {}
    default void disableForceDark(android.view.ViewGroup p0) {}
}
