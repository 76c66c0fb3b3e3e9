package com.alibaba.wireless.detail_ng.components.bigimage.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The detail page's image pager: a ViewPager whose page listeners also get the page width while
 * scrolling, that reports its scroll state, and whose swiping can be turned off.
 */
public class TTViewPager extends ViewPager {

    /** Page changes, with the pager's page width in onPageScrolled. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, int pageWidth, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private boolean scrollAble = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public TTViewPager(Context context) {
        super(context);
        trackScrollState();
    }

    public TTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackScrollState();
    }

    private void trackScrollState() {
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        super.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, getWidth(), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /** SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING. */
    public int getScrollState() {
        return scrollState;
    }

    /** False stops the user from swiping between pages; setCurrentItem still moves them. */
    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }
}
