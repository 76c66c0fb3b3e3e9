// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.basic.picker.library.IViewProvider: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.picker.library;

public interface IViewProvider<T> {
    default int resLayout() { return 0; }
    default void onBindView(android.view.View p0, T p1) {}
    default void updateView(android.view.View p0, boolean p1) {}
}
