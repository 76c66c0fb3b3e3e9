// Stand-in for the message SDK class com.taobao.message.uikit.view.PatchedTextView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

public class PatchedTextView {
    private Object mOnClickListener;
    public void setOnClickListener(Object p0) { this.mOnClickListener = p0; }
}
