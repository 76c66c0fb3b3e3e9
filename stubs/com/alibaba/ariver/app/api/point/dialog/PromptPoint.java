// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.app.api.point.dialog.PromptPoint: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api.point.dialog;

public interface PromptPoint {
    default android.app.Dialog createDialog(android.app.Activity p0, com.alibaba.ariver.app.api.point.dialog.CreatePromptParam p1) { return null; }
}
