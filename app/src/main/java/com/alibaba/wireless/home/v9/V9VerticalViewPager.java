package com.alibaba.wireless.home.v9;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.home.secendfloor.VerticalViewPager;

/**
 * The vertical pager between the home page and its second floor. A user outside the second
 * floor's bucket, or a drag while the second floor animates, does not page it.
 */
public class V9VerticalViewPager extends VerticalViewPager {

    private boolean inBucket;
    private boolean inAnime;

    public V9VerticalViewPager(Context context) {
        super(context);
    }

    public V9VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInBucket(boolean inBucket) {
        this.inBucket = inBucket;
    }

    public void setInAnime(boolean inAnime) {
        this.inAnime = inAnime;
    }

    /** The home page stays where it is: no drag goes on to the second floor. */
    public void disableSecondFloor() {
        setNotScroll(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!inBucket || inAnime) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
