// Stand-in for the UI kit class LoopViewPager: only what the app calls.
package com.taobao.uikit.component;

public class LoopViewPager extends androidx.viewpager.widget.ViewPager {
    public LoopViewPager(android.content.Context context) {
        super(context);
    }

    public LoopViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void autoScrollToItem(int arg0, boolean arg1) { }
    public boolean getIsUnableToScroll() { return false; }
    public void setRatio(float arg0) { }
}
