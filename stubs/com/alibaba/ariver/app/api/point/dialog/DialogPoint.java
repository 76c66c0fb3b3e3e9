// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.dialog.DialogPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.dialog;

public interface DialogPoint {
    default android.app.Dialog createDialog(android.app.Activity p0, com.alibaba.ariver.app.api.point.dialog.CreateDialogParam p1) { return null; }
}
