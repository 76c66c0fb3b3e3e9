// Stand-in for the message SDK interface com.taobao.message.uikit.widget.ICommonWidgetCustomizer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.app.Dialog;
import android.content.Context;

public interface ICommonWidgetCustomizer {
    Dialog createDialog(Context p0, Object p1, String p2, String p3, String p4, boolean p5, ICommonDialogCb p6);
}
