// Stand-in for the message SDK class com.taobao.message.uikit.view.CirclePageIndicator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator {
    private int mBackgroundColor;
    private boolean mFocusable;
    private boolean mEnabled;
    private boolean mClickable;
    private ViewPager mViewPager;
    public void notifyDataSetChanged() { }
    public void setBackgroundColor(int p0) { this.mBackgroundColor = p0; }
    public void setClickable(boolean p0) { this.mClickable = p0; }
    public void setEnabled(boolean p0) { this.mEnabled = p0; }
    public void setFocusable(boolean p0) { this.mFocusable = p0; }
    public void setViewPager(ViewPager p0) { this.mViewPager = p0; }
}
