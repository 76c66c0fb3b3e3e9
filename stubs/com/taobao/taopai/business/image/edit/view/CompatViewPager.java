// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.CompatViewPager: a ViewPager
// that can be locked, so that swipes do not change the page while an edit panel is open.
package com.taobao.taopai.business.image.edit.view;

public class CompatViewPager extends androidx.viewpager.widget.ViewPager {
    private boolean mLocked;

    public CompatViewPager(android.content.Context context) { super(context); }

    public CompatViewPager(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void setLocked(boolean locked) { this.mLocked = locked; }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return !mLocked && super.onTouchEvent(ev);
    }
}
