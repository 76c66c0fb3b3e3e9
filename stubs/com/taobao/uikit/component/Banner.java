// Stand-in for the UI kit class Banner: only what the app calls.
package com.taobao.uikit.component;

public class Banner extends android.widget.FrameLayout {
    public Banner(android.content.Context context) {
        super(context);
        initViewPager(context);
    }

    public Banner(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        initViewPager(context);
    }

    public Banner(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewPager(context);
    }

    public android.view.View mIndicator;
    public LoopViewPager mViewPager;
    private LoopViewPager viewPager;

    // The banner shows its pages in a LoopViewPager that fills it, with the page indicator strip
    // along its bottom edge.
    private void initViewPager(android.content.Context context) {
        viewPager = new LoopViewPager(context);
        mViewPager = viewPager;
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new android.widget.LinearLayout(context);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM));
    }
    public void destory() { }
    public Object getAdapter() { return viewPager.getAdapter(); }
    public LoopViewPager getViewPager() { return viewPager; }
    public void setAdapter(Object adapter) {
        viewPager.setAdapter(adapter instanceof androidx.viewpager.widget.PagerAdapter ? (androidx.viewpager.widget.PagerAdapter) adapter : null);
    }
    public void setAutoScroll(boolean arg0) { }
    public Object setOnPageChangeListener(Object arg0) { return null; }
    public void setPageTransformer(boolean arg0, Object arg1) { }
    public void setRatio(float arg0) { }
    public void setScrollInterval(int arg0) { }
    public void updateIndicator(int arg0) { }
}
