/*
 * Turns a horizontal ViewPager into a vertical pull-down surface: each touch event the pager
 * receives is a copy with X and Y swapped, so vertical finger movement drives paging. As the pager
 * scrolls, onPageScrolled turns the page offset into a drag height, moves the second-floor refresh
 * header between pull, release and enter-second-floor states, and records canRefresh and
 * canScrollUp. onTouchEvent reads those flags on release. In the refresh band it scrolls to the
 * header, shows refreshing and, one second later, returns to the last page and reloads it.
 * SecondScrollEvent messages arriving over EventBus while the view is attached switch on or off
 * the interception of downward moves.
 */
package com.alibaba.wireless.home.secendfloor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.V7HomeFragment;
import com.alibaba.wireless.home.widget.refresh.HomeRefreshHeaderSF;
import com.alibaba.wireless.home.widget.refresh.TBRefreshHeader;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class VerticalViewPager extends ViewPager {

    /**
     * Pages in order. setFragments appends to this list; the last entry is the one reloaded after
     * a refresh.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Set only when the first fragment passed to setFragments is a SecondFloorFragment; it
     * supplies the refresh header and the height used for drag math.
     */
    private SecondFloorFragment secondFloorFragment;

    /**
     * Set true by onTouchEvent and not cleared in this class; while true, the two programmatic
     * scroll methods below do nothing.
     */
    private boolean hasTouch = false;

    /**
     * Starts true, so both touch methods return false until setNotScroll(false) is called.
     */
    private boolean notScroll = true;

    /**
     * Written by onPageScrolled and read when the finger lifts in onTouchEvent.
     */
    boolean canScrollUp = false;

    boolean canRefresh = false;

    /**
     * Raw, unswapped coordinates of the previous intercepted event, used for the next move's
     * deltaY.
     */
    int mLastXIntercept, mLastYIntercept;

    /**
     * The header's total progress, which is the lower edge of the refresh band and the scroll
     * target; the max is 40% of the second-floor height.
     */
    int mTotalDragDistance;
    int maxTotalDragDistance;

    // whether downward drags should be intercepted by this pager
    private boolean shouldInterrupt;

    /**
     * When true, scrollTo drops every scroll, freezing the pager.
     */
    private boolean isStick = false;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The EventBus check inside init keeps the later call from onAttachedToWindow from
        // registering twice.
        init();
    }


    private void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void smoothScrollToRefreshHeader () {
        if (!hasTouch) {
            // Reads the threshold from the header only if onPageScrolled has not set it yet. With
            // a progress of 200 the target is y = -200, above the top.
            if (mTotalDragDistance == 0) {
                if (secondFloorFragment != null) {
                    mTotalDragDistance = secondFloorFragment.getRefreshHeader().getTotalProgress();
                }
            }
            hookSmoothScrollTo(0, -mTotalDragDistance);
        }
    }

    public void smoothScrollBack() {
        if (!hasTouch) {
            // An index one past the list end; ViewPager clamps it to the adapter's last page.
            setCurrentItem(fragments.size(), true);
        }
    }
    public void setNotScroll(boolean isScroll) {
        this.notScroll = isScroll;
    }

    /**
     * ViewPager keeps its own smoothScrollTo to itself, so the scroll is animated here over the
     * pager's longest settle time (600 ms).
     */
    public void hookSmoothScrollTo(int x, int y) {
        final int startX = getScrollX();
        final int startY = getScrollY();
        final int dx = x - startX;
        final int dy = y - startY;
        // The view is already at the target, so no animator is started.
        if (dx == 0 && dy == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // f runs from 0 to 1 under ValueAnimator's default easing. From y 0 to -200, f =
                // 0.5 gives scrollTo(x, -100). It goes through the override below, so isStick
                // blocks it.
                scrollTo(startX + (int) (dx * f), startY + (int) (dy * f));
            }
        });
        animator.start();
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // Appends rather than replaces; an empty argument list makes get(0) throw.
        this.fragments.addAll(fragments);
        Fragment fragment = fragments.get(0);
        if (fragment instanceof SecondFloorFragment) {
            secondFloorFragment = (SecondFloorFragment) fragment;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after onDetachedFromWindow unregistered.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isHasTouch() {
        return hasTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {

            if (notScroll) {
                return false;
            }
            hasTouch = true;
            // Dereferences secondFloorFragment, so setFragments with a SecondFloorFragment first
            // must come before scrolling is enabled.
            HomeRefreshHeaderSF headerSF = secondFloorFragment.getRefreshHeader();

            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Returns true without calling super, so the pager does not settle on a page
                    // itself. The delayed task does that after the refreshing state has shown for
                    // 1000 ms.
                    if (canRefresh) {
                        hookSmoothScrollTo(0, -mTotalDragDistance);
                        if (headerSF != null) {
                            headerSF.changeToState(TBRefreshHeader.RefreshState.REFRESHING);
                        }
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setCurrentItem(fragments.size(), true);
                                //刷新首页
                                Fragment f = fragments.get(fragments.size() - 1);
                                if (null != f && (f instanceof V7HomeFragment)) {
                                    ((V7HomeFragment)f).reload(false);
                                }
                            }
                        }, 1000);
                        //touch 事件不向上广播。
                        return true;
                    } else {
                        // Past the max height, the header is hidden and the event still reaches
                        // super, which settles the pager.
                        if (canScrollUp) {
                            if (headerSF != null) {
                                headerSF.changeToState(TBRefreshHeader.RefreshState.HIDE);
                            }
                        }  //end if
                    }  //end else
                    break;
            }
            // The event is copied with obtain so that swapping does not alter the caller's event;
            // the copy is recycled after use.
            MotionEvent event = swapTouchEvent(MotionEvent.obtain(ev));
            Log.d("VerticalDebug", "TouchEvent  Y:" + event.getY() + "  " + event.toString());

            boolean handled = super.onTouchEvent(event);
            event.recycle();
            return handled;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            MotionEvent event = swapTouchEvent(MotionEvent.obtain(ev));
            // Always feeds the pager the swapped gesture so it tracks the down position, but its
            // result is ignored; interception is decided below.
            super.onInterceptTouchEvent(event);
            event.recycle();
            if (notScroll) {

                return false;
            }
            boolean intercepted = false;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    intercepted = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    int deltaX = x - mLastXIntercept;
                    int deltaY = y - mLastYIntercept;
                    // Intercepts only while the finger moves down (y grows) and the last
                    // SecondScrollEvent allowed it.
                    intercepted = shouldInterrupt && deltaY > 0;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    intercepted = false;
                    break;
                }
                default:
                    break;
            }
            // Stored for every action, including DOWN, so the first MOVE delta is measured from
            // the down point.
            mLastXIntercept = x;
            mLastYIntercept = y;

            Log.d("VerticalDebug", "Intercept  Y:" + ev.getY() + "  " + ev.toString() + "intercepted:" + intercepted);


            return intercepted;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Maps y's share of the height onto the width, and x's share of the width onto the height,
     * scaled by 0.8. For a 1000×2000 view, (500, 1000) becomes (400, 800).
     */
    private MotionEvent swapTouchEvent(MotionEvent event) {

        float width = getWidth();
        float height = getHeight();

        float swappedX = (float) (event.getY() / height * width * 0.8);
        float swappedY = (float) (event.getX() / width * height * 0.8);

        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SecondScrollEvent secondScrollEvent) {
        shouldInterrupt = secondScrollEvent.isShouldWrapperIntercept();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // A zero offset means the pager rests exactly on a page, so the header is not updated.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        if (positionOffset == 0) {
            return;
        }

        if (secondFloorFragment != null) {
            HomeRefreshHeaderSF headerSF = secondFloorFragment.getRefreshHeader();
            int secondFlorHeight = getSecondFloorHeight();
            if (secondFlorHeight == 0) {
                return;
            }

            // For a height of 2000 and an offset of 0.9 this gives 200. With progress 150 and max
            // 800, 200 lands in the release-to-refresh band; an offset of 0.5 gives 1000, which is
            // above the max and enters the second floor.
            int dragHeight = (int) (secondFlorHeight * (1 - positionOffset));
            if (headerSF != null) {
                mTotalDragDistance = headerSF.getTotalProgress();
                maxTotalDragDistance = (int) (getSecondFloorHeight() * 0.4);
                if (dragHeight < mTotalDragDistance) {
                    canRefresh = false;
                    canScrollUp = false;
                    headerSF.changeToState(TBRefreshHeader.RefreshState.PULL_TO_REFRESH);
                } else if (dragHeight > maxTotalDragDistance) {
                    //手势滑动高度过大了
                    canRefresh = false;
                    canScrollUp = true;
                    headerSF.changeToState(TBRefreshHeader.RefreshState.ENTER_SECOND_FLOOR);
                } else {
                    canRefresh = true;
                    canScrollUp = false;
                    headerSF.changeToState(TBRefreshHeader.RefreshState.RELEASE_TO_REFRESH);
                }
                headerSF.pulling(dragHeight);
            }


            Log.d("VerticalViewPager", " dragHeight " + dragHeight +
                    " positionOffsetPixels " + positionOffsetPixels +
                    " mTotalDragDistance " + mTotalDragDistance +
                    " maxTotalDragDistance " + maxTotalDragDistance +
                    " canRefresh " + canRefresh +
                    " canScrollUp " + canScrollUp
            );
        }
    }

    /**
     * Returns 0 when there is no fragment or view; onPageScrolled treats 0 as "skip".
     */
    private int getSecondFloorHeight() {
        if (secondFloorFragment == null) {
            return 0;
        }

        View view = secondFloorFragment.getView();
        if (null != view) {
            return view.getMeasuredHeight();
        }

        return 0;
    }

    public void setStick(boolean isStick) {
        this.isStick = isStick;
    }

    @Override
    public void scrollTo(int x, int y) {
        if(!isStick) {
            super.scrollTo(x, y);
        }
        Log.d("VerticalViewPager", "x: " + x + "   y: " + y);
    }
}
