// Stand-in for the message SDK class com.taobao.message.uikit.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget.overscroll.adapters;

public class RecyclerViewOverScrollDecorAdapter {
    private boolean mEnable;
    public void setEnable(boolean p0) { this.mEnable = p0; }
}
