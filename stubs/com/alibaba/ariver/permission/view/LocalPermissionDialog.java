// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.view.LocalPermissionDialog: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.view;

public interface LocalPermissionDialog {
    default void setPositiveListener(android.view.View.OnClickListener p0) {}
    default void setNegativeListener(android.view.View.OnClickListener p0) {}
    default void setDialogContent(String p0, String p1, String p2) {}
    default void show() {}
}
