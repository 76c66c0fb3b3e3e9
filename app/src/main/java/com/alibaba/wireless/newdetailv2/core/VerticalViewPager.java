package com.alibaba.wireless.newdetailv2.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose cards follow one another from top to bottom: a swipe up shows the next card.
 * The pager keeps its horizontal paging inside; touches come in with their axes swapped and every
 * page is moved from its horizontal slot to the vertical one before the caller's transformer runs,
 * so a transformer sees the same position values and adds its own translation on top.
 */
public class VerticalViewPager extends ViewPager {

    private PageTransformer mUserTransformer;

    /** False keeps the neighbour pages from being laid out ahead of a swipe (low-end devices). */
    private boolean mPreloadOffscreen = true;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        super.setPageTransformer(true, new VerticalTransformer());
    }

    /**
     * Keeps {@code limit} pages on each side of the current one; with {@code preload} false the
     * offscreen pages are kept only as far as the pager itself needs them.
     */
    public void setOffscreenPageLimit(int limit, boolean preload) {
        mPreloadOffscreen = preload;
        setOffscreenPageLimit(preload ? limit : 1);
    }

    /**
     * Drags the content by {@code dy} pixels towards the next page and lets it settle back, which
     * makes the pager lay out its neighbour without changing the current page.
     */
    public void smoothScrollBy(int dy) {
        if (!mPreloadOffscreen || getAdapter() == null || isFakeDragging() || !beginFakeDrag()) {
            return;
        }
        float height = getHeight();
        fakeDragBy(height > 0 ? -dy * (getWidth() / height) : -dy);
        endFakeDrag();
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mUserTransformer = transformer;
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    /** Maps a touch on this view to the pager's horizontal axis (and back, when applied twice). */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private final class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setTranslationY(0);
            if (mUserTransformer != null) {
                mUserTransformer.transformPage(page, position);
            }
            // Undo the horizontal slot and put the page in its vertical one.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getTranslationY() + position * page.getHeight());
        }
    }
}
