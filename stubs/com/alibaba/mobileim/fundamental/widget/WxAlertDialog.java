// Stand-in for the IM SDK class WxAlertDialog (com.alibaba.mobileim.fundamental.widget.WxAlertDialog): an IM kit widget over the framework's Dialog; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget;

public class WxAlertDialog extends android.app.Dialog {
    private int disableButtion;
    private int enableButtion;

    public WxAlertDialog(android.content.Context context) {
        super(context);
    }

    public static class Builder {
    }

    public void setDisableButtion(int p0) {
        this.disableButtion = p0;
    }

    public void setEnableButtion(int p0) {
        this.enableButtion = p0;
    }
}
