// Stand-in for the message SDK class com.taobao.message.uikit.view.PriceTextView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

public class PriceTextView {
    private Object mText;
    private int mVisibility;
    private boolean mPrice;
    public Object getText() { return mText; }
    public void setPrice(boolean p0) { this.mPrice = p0; }
    public void setVisibility(int p0) { this.mVisibility = p0; }
}
