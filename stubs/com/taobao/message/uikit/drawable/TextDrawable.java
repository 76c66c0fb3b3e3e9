// Stand-in for the message SDK class com.taobao.message.uikit.drawable.TextDrawable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.drawable;

import android.graphics.Typeface;

public class TextDrawable {
    public TextDrawable() {
    }
    public TextDrawable(Object p0) {
    }
    private int mTextSize;
    private Typeface mTypeface;
    public void setTextSize(int p0) { this.mTextSize = p0; }
    public void setTypeface(Typeface p0) { this.mTypeface = p0; }
}
