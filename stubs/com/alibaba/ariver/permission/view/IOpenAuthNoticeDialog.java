// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthNoticeDialog {
    default void cancel() {}
    default void setNegativeListener(android.view.View.OnClickListener p0) {}
    default void setPositiveListener(android.view.View.OnClickListener p0) {}
    default void show() {}
}
