// Stand-in for the message SDK class com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubblePopupWindow (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble;

import android.app.Activity;
import android.view.View;

public class BubblePopupWindow {
    public BubblePopupWindow() {
    }
    public BubblePopupWindow(Activity p0) {
    }
    private boolean mShowing;
    private View mBubbleView;
    private Object mOnDismissListener;
    public void dismiss() { }
    // The bubble view's own size, measured without limits.
    public int getMeasureHeight() {
        if (mBubbleView == null) {
            return 0;
        }
        mBubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mBubbleView.getMeasuredHeight();
    }
    public int getMeasuredWidth() {
        if (mBubbleView == null) {
            return 0;
        }
        mBubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return mBubbleView.getMeasuredWidth();
    }
    public boolean isShowing() { return mShowing; }
    public void setBubbleView(View p0) { this.mBubbleView = p0; }
    public Object setOnDismissListener(Object p0) { return null; }
    public void show(View p0, int p1, int p2, int p3, float p4, boolean p5) { }
}
