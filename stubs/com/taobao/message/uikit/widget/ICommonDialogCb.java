// Stand-in for the message SDK interface com.taobao.message.uikit.widget.ICommonDialogCb (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.app.Dialog;

public interface ICommonDialogCb {
    void onCancel(Dialog p0);
    void onConfirm(Dialog p0);
}
