// Stand-in for the message SDK class com.taobao.message.uikit.view.CirclePageIndicator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator {
    public void notifyDataSetChanged() { }
    public void setBackgroundColor(int p0) { }
    public void setClickable(boolean p0) { }
    public void setEnabled(boolean p0) { }
    public void setFocusable(boolean p0) { }
    public void setViewPager(ViewPager p0) { }
}
