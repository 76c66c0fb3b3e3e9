// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.view.NoGestureViewPager: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public class NoGestureViewPager extends androidx.viewpager.widget.ViewPager {
    private java.lang.Object mAdapter;
    private int mCurrentItem;
    private int mOffscreenPageLimit;
    public NoGestureViewPager(android.content.Context p0) { super(p0); }
    public void addOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener p0) {  }
    public int getCurrentItem() { return mCurrentItem; }
    public void setAdapter(java.lang.Object p0) { this.mAdapter = p0; }
    public void setCurrentItem(int p0) { this.mCurrentItem = p0; }
    public void setOffscreenPageLimit(int p0) { this.mOffscreenPageLimit = p0; }
}
