// Stand-in for the message SDK class com.taobao.message.uikit.view.WrapContentHeightViewPager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.view;

import android.view.MotionEvent;

public class WrapContentHeightViewPager {
    public Object addOnPageChangeListener(Object p0) { return null; }
    public boolean onTouchEvent(MotionEvent p0) { return false; }
    public void setAdapter(Object p0) { }
    public void setOffscreenPageLimit(int p0) { }
    public void setPageMargin(Object p0) { }
    public void setPageTransformer(boolean p0, Object p1) { }
}
