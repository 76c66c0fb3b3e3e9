// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.view.IOpenAuthDialog: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthDialog {
    default Object setContent(String p0, String p1, com.alibaba.ariver.app.api.Page p2, Object p3, Object p4, Object p5, String p6, Object p7) { return null; }
    default void setOnCloseClickListener(android.view.View.OnClickListener p0) {}
    default void setOnConfirmClickListener(android.view.View.OnClickListener p0) {}
    default void show() {}
    default void cancel() {}
    default Object setContent(String p0, String p1, com.alibaba.ariver.app.api.Page p2, Object p3, Object p4, Object p5, String p6) { return null; }
}
