// Stand-in for the message SDK class com.taobao.message.uikit.text.style.LongClickableSpan (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.text.style;

import android.view.View;

public class LongClickableSpan {
    public boolean getEnd() { return false; }
    public int getStart() { return 0; }
    public void onClick(View p0) { }
    public void onDoubleClick(View p0) { }
    public void onLongClick(View p0) { }
    public void setEnd(int p0) { }
    public void setStart(int p0) { }
}
