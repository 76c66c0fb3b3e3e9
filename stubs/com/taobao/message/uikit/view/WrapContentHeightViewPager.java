// Stand-in for the message SDK class com.taobao.message.uikit.view.WrapContentHeightViewPager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import android.view.MotionEvent;

public class WrapContentHeightViewPager {
    private int mOffscreenPageLimit;
    private Object mAdapter;
    private Object mPageMargin;
    public Object addOnPageChangeListener(Object p0) { return null; }
    public boolean onTouchEvent(MotionEvent p0) { return false; }
    public void setAdapter(Object p0) { this.mAdapter = p0; }
    public void setOffscreenPageLimit(int p0) { this.mOffscreenPageLimit = p0; }
    public void setPageMargin(Object p0) { this.mPageMargin = p0; }
    public void setPageTransformer(boolean p0, Object p1) { }
}
