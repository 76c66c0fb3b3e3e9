// Stand-in for the message SDK class com.taobao.message.uikit.text.style.LongClickableSpan (outside code, not in the tree):
// a clickable span that also takes long and double clicks and remembers the range it covers; only the members
// that the app's files use, in the form they use them.
package com.taobao.message.uikit.text.style;

import android.view.View;

public class LongClickableSpan extends android.text.style.ClickableSpan {
    private int mStart;
    private int mEnd;
    public int getEnd() { return mEnd; }
    public int getStart() { return mStart; }
    @Override
    public void onClick(View p0) { }
    public void onDoubleClick(View p0) { }
    public void onLongClick(View p0) { }
    public void setEnd(int p0) { this.mEnd = p0; }
    public void setStart(int p0) { this.mStart = p0; }
}
