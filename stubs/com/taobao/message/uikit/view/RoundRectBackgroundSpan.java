// Stand-in for the message SDK class com.taobao.message.uikit.view.RoundRectBackgroundSpan (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import android.content.Context;

public class RoundRectBackgroundSpan {
    public RoundRectBackgroundSpan() {
    }
    public RoundRectBackgroundSpan(Context p0) {
    }
    public void setBackgroundColor(int p0) { }
    public void setCornerRadius(Object p0) { }
    public void setPaddingLeft(int p0) { }
    public void setTextColor(int p0) { }
    public void setTextSize(Object p0) { }
}
