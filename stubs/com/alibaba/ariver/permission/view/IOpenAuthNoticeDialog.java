// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.view;

public interface IOpenAuthNoticeDialog {
    default Object cancel() { return null; }
    default Object setNegativeListener(android.view.View.OnClickListener p0) { return null; }
    default Object setPositiveListener(android.view.View.OnClickListener p0) { return null; }
    default Object show() { return null; }
}
