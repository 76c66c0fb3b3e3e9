// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.NoGestureViewPager: a ViewPager whose
// pages change only from code (setCurrentItem), never by a swipe.
package com.taobao.taopai.business.view;

public class NoGestureViewPager extends androidx.viewpager.widget.ViewPager {
    public NoGestureViewPager(android.content.Context context) { super(context); }
    public NoGestureViewPager(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) { return false; }
    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) { return false; }
}
