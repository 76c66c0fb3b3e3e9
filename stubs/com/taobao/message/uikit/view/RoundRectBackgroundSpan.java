// Stand-in for the message SDK class com.taobao.message.uikit.view.RoundRectBackgroundSpan (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import android.content.Context;

public class RoundRectBackgroundSpan {
    public RoundRectBackgroundSpan() {
    }
    public RoundRectBackgroundSpan(Context p0) {
    }
    private int mBackgroundColor;
    private int mPaddingLeft;
    private int mTextColor;
    private Object mCornerRadius;
    private Object mTextSize;
    public void setBackgroundColor(int p0) { this.mBackgroundColor = p0; }
    public void setCornerRadius(Object p0) { this.mCornerRadius = p0; }
    public void setPaddingLeft(int p0) { this.mPaddingLeft = p0; }
    public void setTextColor(int p0) { this.mTextColor = p0; }
    public void setTextSize(Object p0) { this.mTextSize = p0; }
}
