// Stand-in for the message SDK class com.taobao.message.uikit.widget.OutsideUnclickableDialogManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

import android.app.Activity;
import android.app.Dialog;

public class OutsideUnclickableDialogManager {
    public OutsideUnclickableDialogManager() {
    }
    public OutsideUnclickableDialogManager(Activity p0) {
    }
    public void dismissDialog(Dialog p0) { }
    public void dismissmPopupWindow() { }
    public void init() { }
    public void showDialog(Dialog p0) { }
}
