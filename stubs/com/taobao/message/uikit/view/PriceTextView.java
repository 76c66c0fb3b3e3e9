// Stand-in for the message SDK class com.taobao.message.uikit.view.PriceTextView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

public class PriceTextView {
    public Object getText() { return null; }
    public void setPrice(boolean p0) { }
    public void setVisibility(int p0) { }
}
