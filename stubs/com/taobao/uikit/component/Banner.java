// Stand-in for the UI kit class Banner: only what the app calls.
package com.taobao.uikit.component;

public class Banner extends android.widget.FrameLayout {
    public Banner(android.content.Context context) {
        super(context);
    }

    public Banner(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object mIndicator;
    public Object mViewPager;
    public void destory() { }
    public Object getAdapter() { return null; }
    public Object getViewPager() { return null; }
    public void setAdapter(Object arg0) { }
    public void setAutoScroll(boolean arg0) { }
    public Object setOnPageChangeListener(Object arg0) { return null; }
    public void setPageTransformer(boolean arg0, Object arg1) { }
    public void setRatio(float arg0) { }
    public void setScrollInterval(int arg0) { }
    public void updateIndicator(int arg0) { }
}
