// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.ui.loading.LoadingView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.ui.loading;

public interface LoadingView {
    default void show(String p0, int p1, boolean p2) {}
    default void dismiss() {}
    default boolean backPressed() { return false; }
}
