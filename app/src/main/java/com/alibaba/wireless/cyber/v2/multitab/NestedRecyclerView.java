/*
 * Hands a vertical drag between an outer list and an inner list inside it. The inner list is the
 * one shown on the current ViewPager2 page within the outer list's last visible item. Each
 * instance finds its outermost NestedRecyclerView ancestor on the first dispatched touch, or uses
 * itself when there is none, and tags itself "parent" or "child". Touch handling records the
 * finger direction in isScrollDown. On a move it asks needHandover whether the boundary is
 * reached, then ends its own gesture with a synthetic UP and restarts it with a synthetic DOWN, so
 * that the other list takes over. Every method first offers the call to the ISurgeon hook and runs
 * its own body only when the hook does not support that key.
 */
package com.alibaba.wireless.cyber.v2.multitab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;

import logging.AppLog;

/**
 * Extends TRecyclerView so the whole list can sit either as the outer scroller or as an inner tab
 * list. The two roles are told apart only by whether parentRv is this instance.
 */
public class NestedRecyclerView extends TRecyclerView {
    /**
     * Per-class hook that each method checks first. When InstrumentAPI.support accepts the
     * method's key, the call and its arguments go to surgeon$dispatch and the local body is
     * skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private static final String TAG = "NestedRecyclerView";
    /**
     * Business key passed to CyberConfigCenter to decide whether the fallback check
     * canScrollVertically(-1) counts as being at the top.
     */
    private String biz;
    public boolean hasShown;
    /**
     * True when the content moves toward its end, meaning the finger is going up or staying still.
     * For example, a DOWN at y=500 and a MOVE to y=480 give diff -20, so it is true; it resets to
     * true on UP and CANCEL.
     */
    public boolean isScrollDown;
    /**
     * Y of the last DOWN in view-local pixels; -1 means no gesture is being tracked. Move handlers
     * keep diffing against this DOWN point rather than the previous move.
     */
    private float lastDownY;
    private NestedRVOnScrollListener scrollListener;
    /**
     * Cached outermost NestedRecyclerView ancestor, or this instance when there is none. It is
     * filled lazily by getParentRecyclerView and never cleared here, so a view moved to a new
     * parent keeps the old value.
     */
    private NestedRecyclerView parentRv;
    /**
     * View tag key used to store the "parent"/"child" label that appears in the debug logs.
     */
    private static final int RV_TYPE = Integer.MAX_VALUE;

    public void setBiz(String biz) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this, biz});
        } else {
            this.biz = biz;
        }
    }

    public String getBiz() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return (String) ipChange.surgeon$dispatch("1", new Object[]{this});
        }
        return biz;
    }

    /**
     * All three constructors set the same defaults and register the scroll listener through init,
     * so fling can pass velocities to it.
     */
    public NestedRecyclerView(Context context) {
        super(context);
        this.hasShown = false;
        this.isScrollDown = true;
        this.lastDownY = -1;
        this.scrollListener = new NestedRVOnScrollListener();
        this.isScrollDown = true;
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.hasShown = false;
        this.isScrollDown = true;
        this.lastDownY = -1;
        this.scrollListener = new NestedRVOnScrollListener();
        this.isScrollDown = true;
        init();
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hasShown = false;
        this.isScrollDown = true;
        this.lastDownY = -1;
        this.scrollListener = new NestedRVOnScrollListener();
        this.isScrollDown = true;
        init();
    }

    private void init() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            ipChange.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The listener object is created before init runs, so fling can call setVelocityY on it at
        // any time without a null check.
        this.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "4")) {
            return (boolean) ipChange.surgeon$dispatch("4", new Object[]{this, ev});
        }
        // Called for its side effect of resolving and caching parentRv before
        // onInterceptTouchEvent and onTouchEvent read it.
        getParentRecyclerView(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            ipChange.surgeon$dispatch("5", new Object[]{this, changed, l, t, r, b});
            return;
        }
        // A failure inside super.onLayout is swallowed here and reported as a custom DataTrack
        // event with the exception message. Layout continues without crashing, but the children
        // may be left partly laid out.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> map = new HashMap<>();
            map.put("stackTrace", e.getLocalizedMessage());
            DataTrack.getInstance().customEvent("", "NestedRecyclerViewOnLayoutError", map);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "6")) {
            return (boolean) ipChange.surgeon$dispatch("6", new Object[]{this, ev});
        }
        // Direction tracking only, shared with onTouchEvent through lastDownY and isScrollDown.
        // The intercept decision itself is always left to the superclass.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A MOVE without a recorded DOWN (lastDownY still -1) becomes the new reference point
            // instead of producing a direction from a stale value.
            if (lastDownY < 0) {
                lastDownY = ev.getY();
            } else {
                float diff = ev.getY() - lastDownY;
                isScrollDown = diff <= 0;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastDownY = -1;
            isScrollDown = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "7")) {
            return (boolean) ipChange.surgeon$dispatch("7", new Object[]{this, ev});
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownY = ev.getY();
            AppLog.logDebug(TAG, getTag(RV_TYPE) + " onTouchEvent ACTION_DOWN ev=" + ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (lastDownY < 0) {
                lastDownY = ev.getY();
            } else {
                float diff = ev.getY() - lastDownY;
                isScrollDown = diff <= 0;
            }
            // Whenever a separate parent exists whose layout manager scrolls vertically, every
            // MOVE is forwarded to the parent and consumed here. Only the outer list, or a child
            // whose parent cannot scroll vertically, reaches handoverMotionEvent.
            if (isParentCanScroll()) {
                AppLog.logDebug(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to parent -- force");
                handoverToParent(ev);
                return true;
            } else {
                handoverMotionEvent(ev);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastDownY = -1;
            isScrollDown = true;
            AppLog.logDebug(TAG, getTag(RV_TYPE) + " onTouchEvent ACTION_UP/ACTION_CANCEL ev=" + ev);
        }
        // DOWN, UP and CANCEL events, plus any MOVE not consumed above, still reach RecyclerView's
        // own scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollToPosition(int position) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "8")) {
            ipChange.surgeon$dispatch("8", new Object[]{this, position});
        } else {
            // 回到顶部时，同时让最后一个item中的子RV回到顶部
            NestedRecyclerView lastRv = getLastRecyclerView();
            // Resetting to position 0 also resets the inner tab list, so a later scroll down does
            // not show the inner list mid-way; other positions leave it untouched.
            if (lastRv != null && position == 0) lastRv.scrollToPosition(0);
            super.scrollToPosition(position);
        }
    }

    /**
     * A child hands events to its cached parent. The outer list, whose parentRv is itself, hands
     * them to the inner list from its last item, which may be null.
     */
    private NestedRecyclerView getHandoverTarget() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "9")) {
            return (NestedRecyclerView) ipChange.surgeon$dispatch("9", new Object[]{this});
        }
        if (this.parentRv != null && this.parentRv != this) {
            return this.parentRv;
        }

        return getLastRecyclerView();
    }

    private void handoverMotionEvent(MotionEvent ev) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "10")) {
            ipChange.surgeon$dispatch("10", new Object[]{this, ev});
            return;
        }
        try {
            NestedRecyclerView handoverTarget = getHandoverTarget();
            if (handoverTarget == null) {
                return;
            }
            // Only MOVE events can trigger a handover, and only when needHandover reports that
            // this list has hit its boundary in the current direction.
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && needHandover(ev)) {
                // 移交事件
                if (handoverTarget == this.parentRv) {
                    handoverToParent(ev);
                } else {
                    handoverToChild(ev);
                }
            }
        } catch (Exception e) {
            // Any exception during the handover is printed and dropped, so the current event
            // continues to super.onTouchEvent as if no handover had been tried.
            e.printStackTrace();
        }
    }

    /**
     * 移交事件给自己的子RecyclerView
     */
    private void handoverToChild(MotionEvent motionEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "11")) {
            ipChange.surgeon$dispatch("11", new Object[]{this, motionEvent});
            return;
        }
        // A copy without history lets the same event object be dispatched twice with different
        // actions and then recycled, without touching the caller's event.
        MotionEvent cancelMotion = MotionEvent.obtainNoHistory(motionEvent);
        // 先将当前事件Up给自己
        cancelMotion.setAction(MotionEvent.ACTION_UP);
        this.dispatchTouchEvent(cancelMotion);
        // Allows ancestors to intercept again after the synthetic UP ends this gesture, so the
        // following DOWN starts a fresh interception pass.
        this.requestDisallowInterceptTouchEvent(false);
        AppLog.logDebug(TAG, getTag(RV_TYPE) + " handoverMotionEvent UP");

        cancelMotion.setAction(MotionEvent.ACTION_DOWN);
        // 重新分发Down，使其落到子RV上
        this.dispatchTouchEvent(cancelMotion);
        cancelMotion.recycle();
        AppLog.logDebug(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to child");
    }

    /**
     * 移交事件给自己的父RecyclerView
     */
    private void handoverToParent(MotionEvent motionEvent) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "12")) {
            ipChange.surgeon$dispatch("12", new Object[]{this, motionEvent});
            return;
        }
        // Reads both views' screen positions before dispatching, because the event has to be moved
        // from this view's coordinate space into the parent's.
        MotionEvent upMotion = MotionEvent.obtainNoHistory(motionEvent);
        int[] parentPosition = new int[2];
        this.parentRv.getLocationOnScreen(parentPosition);
        int[] currentPosition = new int[2];
        this.getLocationOnScreen(currentPosition);

        // 先将当前事件Up给自己
        upMotion.setAction(MotionEvent.ACTION_UP);
        this.dispatchTouchEvent(upMotion);
        AppLog.logDebug(TAG, getTag(RV_TYPE) + " handoverMotionEvent UP");

        // 构造父RV的触点位置
        upMotion.setAction(MotionEvent.ACTION_DOWN);
        // Shifts Y by this view's offset inside the parent on screen. If this list's top is at
        // screen y=800 and the parent's top at y=100, a local y of 50 becomes 750 for the parent.
        // X is not adjusted.
        upMotion.offsetLocation(0, currentPosition[1] - parentPosition[1]);

        // 将事件Down给父RV
        this.parentRv.dispatchTouchEvent(upMotion);
        // The DOWN is sent straight to parentRv, so the parent starts its own drag from this point
        // while this list has just received UP.
        upMotion.recycle();
        AppLog.logDebug(TAG, getTag(RV_TYPE) + " handoverMotionEvent DOWN to parent");
    }

    private boolean isParentCanScroll() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "13")) {
            return (boolean) ipChange.surgeon$dispatch("13", new Object[]{this});
        }
        // The outer list, or a list whose parent is not yet resolved, has no parent to scroll.
        if (this.parentRv == null || this.parentRv == this) {
            return false;
        }
        return this.parentRv.getLayoutManager().canScrollVertically();
    }

    // 是否需要移交事件（子RV移交给父RV，或父RV移交给子RV）
    // 判断的依据是滑动方向以及边界是否已到达
    private boolean needHandover(MotionEvent ev) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "14")) {
            return (boolean) ipChange.surgeon$dispatch("14", new Object[]{this, ev});
        }
        boolean canHandover;
        // For a child, a handover needs three things: the child is at its top or cannot scroll up,
        // the parent is not at its top, and the finger is moving down. The parent then takes over
        // to reveal content above the child.
        if (this.parentRv != this) {
            if (isReachTopOrCannotScrollUp() && !this.parentRv.isReachTop() && !this.isScrollDown) {
                canHandover = true;
            } else {
                canHandover = false;
            }
        } else {
            // For the outer list this reduces to three conditions: content moving toward the end,
            // outer list at its bottom, and inner list not yet at its bottom. The inner list then
            // continues the scroll.
            if (this.isScrollDown && !(!isReachBottom() || (isReachBottom() && isLastItemReachBottom()))) {
                canHandover = true;
            } else {
                canHandover = false;
            }
        }
        return canHandover;
    }

    /**
     * 查找最顶部的显示出来item
     */
    private int findRealTopVisiablePos(StaggeredGridLayoutManager manager, int sourceTopPos) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "19")) {
            return (int) ipChange.surgeon$dispatch("19", new Object[]{this, manager, sourceTopPos});
        }
        // Moves the top position back over attached zero-height items, for example empty headers,
        // and stops at the first item with height. Detached positions are skipped. From 3, with
        // items 2, 1 and 0 all at height 0, the result is 0; if item 2 has height 50, it stays 3.
        // A negative input is returned as is.
        int realTopPos = sourceTopPos;
        if (sourceTopPos > 0) {
            for (int i = sourceTopPos - 1; i >= 0; i--) {
                View child = manager.findViewByPosition(i);
                if (child != null) {
                    // 找到一个够高(非空头部item)item
                    if (child.getMeasuredHeight() != 0) {
                        break;
                    }
                    realTopPos = i;
                }
            }
        }
        return realTopPos;
    }

    private int findRealBottomVisiablePos(StaggeredGridLayoutManager manager, int sourceBottomPos, int max) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "20")) {
            return (int) ipChange.surgeon$dispatch("20", new Object[]{this, manager, sourceBottomPos, max});
        }
        // Walks forward from sourceBottomPos over attached zero-height items up to max. The result
        // starts at -1, so from 8 with max 10 it returns 10 if items 9 and 10 have height 0. It
        // returns -1 if item 9 has height, which sends isReachBottom to its fallback. An input
        // equal to max is returned as is.
        int realTopPos = sourceBottomPos;
        if (sourceBottomPos < max) {
            realTopPos = -1;
            for (int i = sourceBottomPos + 1; i <= max; i++) {
                View child = manager.findViewByPosition(i);
                if (child != null) {
                    // 找到一个够高的item
                    if (child.getMeasuredHeight() != 0) {
                        break;
                    }
                    realTopPos = i;
                }
            }
        }
        return realTopPos;
    }

    /**
     * 是否滚动到顶部
     */
    public boolean isReachTop() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "17")) {
            return (boolean) ipChange.surgeon$dispatch("17", new Object[]{this});
        }
        // An empty list counts as at the top, which lets handover checks go ahead without a layout
        // pass.
        if (getItemCount() == 0) {
            return true;
        }
        boolean isTop;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleItems = lm.findFirstCompletelyVisibleItemPositions(null);

            // Takes the smallest non-negative position across all spans, since each span reports
            // its own first completely visible item and -1 for none.
            int minPos = -1;
            for (int i = 0; i < firstVisibleItems.length; i++) {
                if (firstVisibleItems[i] >= 0 && (minPos == -1 || minPos > firstVisibleItems[i])) {
                    minPos = firstVisibleItems[i];
                }
            }
            int realTopPos = minPos;
            realTopPos = findRealTopVisiablePos(lm, realTopPos);

            // With no fully visible item, the partly visible first item is used instead, but it
            // only counts if its top edge is exactly at y=0.
            if (realTopPos < 0) {
                int[] visiableItems = lm.findFirstVisibleItemPositions(null);

                minPos = -1;
                for (int i = 0; i < visiableItems.length; i++) {
                    if (visiableItems[i] >= 0 && (minPos == -1 || minPos > visiableItems[i])) {
                        minPos = visiableItems[i];
                    }
                }
                realTopPos = minPos;
                realTopPos = findRealTopVisiablePos(lm, realTopPos);
                // 最顶部item要贴合顶部
                if (layoutManager.findViewByPosition(realTopPos) == null
                        || layoutManager.findViewByPosition(realTopPos).getTop() != 0) {
                    realTopPos = -1;
                }
            }
            // The list is at the top only when the top item resolves to adapter position 0.
            isTop = (realTopPos == 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Called only to resolve and cache parentRv; the return value is not used.
            getParentRecyclerView(this);
            isTop = firstVisiblePos == 0;
        } else {
            isTop = false;
        }
        return isTop;
    }

    /**
     * 是否滚动到底部
     */
    public boolean isReachBottom() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "18")) {
            return (boolean) ipChange.surgeon$dispatch("18", new Object[]{this});
        }
        // Returns early for an empty list; the next check also treats a single-item adapter (max
        // 0) as already at the bottom.
        if (getItemCount() == 0) {
            return true;
        }
        boolean isBottom;
        LayoutManager layoutManager = getLayoutManager();

        if (this.getAdapter() instanceof HeaderViewAdapter) {
            ((HeaderViewAdapter) this.getAdapter()).getWrappedAdapter().getItemCount();
        } else {
            this.getAdapter().getItemCount();
        }
        int max = this.getAdapter().getItemCount() - 1;
        if (max <= 0) {
            return true;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
            int pos = -1;
            int[] lastVisibleItems = lm.findLastCompletelyVisibleItemPositions(null);

            // Uses span index 1's last completely visible item, or span 0's when span 1 reports
            // none. This assumes at least two spans.
            pos = lastVisibleItems[1];
            if (pos < 0) {
                pos = lastVisibleItems[0];
            }
            int realBottomPos = findRealBottomVisiablePos(lm, pos, max);
            if (realBottomPos < 0) {
                int[] visiableItems = lm.findLastVisibleItemPositions(null);
                realBottomPos = visiableItems[1];
                if (realBottomPos < 0) {
                    realBottomPos = visiableItems[0];
                }

                realBottomPos = findRealBottomVisiablePos(lm, realBottomPos, max);
                // 最底部item要贴合底部
                if (layoutManager.findViewByPosition(realBottomPos) == null
                        || layoutManager.findViewByPosition(realBottomPos).getBottom()
                        != DisplayMetrics.getheightPixels(getResources().getDisplayMetrics())) {
                    realBottomPos = -1;
                }
            }
            isBottom = realBottomPos == max;
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // With no fully visible item, the last attached child counts as bottom only if it is
            // the last adapter item and ends exactly at this view's bottom minus its padding.
            if (lastVisiblePosition < 0) {
                // 没有圆满显示的最后一个，则取实际显示的最后一个View
                View view = linearLayoutManager.getChildAt(linearLayoutManager.getChildCount() - 1);
                if (view == null) {
                    return false;
                }

                int bottom = view.getBottom();
                int rvHeight = this.getBottom() - this.getPaddingBottom();
                int position = linearLayoutManager.getPosition(view);
                if (bottom == rvHeight && position == max) {
                    return true;
                }
            }
            // Otherwise compares the fully visible position with max; -1 from the branch above
            // never matches.
            isBottom = lastVisiblePosition == max;
        } else {
            isBottom = false;
        }
        return isBottom;
    }

    public NestedRecyclerView getParentRecyclerView(RecyclerView recyclerView) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "15")) {
            return (NestedRecyclerView) ipChange.surgeon$dispatch("15", new Object[]{this, recyclerView});
        }
        // The result is resolved once and cached. Afterwards the same value is returned whatever
        // argument is passed.
        if (parentRv == null) {
            ViewParent parent = recyclerView.getParent();
            // Walks every ancestor and overwrites the match each time, so the result is the
            // outermost NestedRecyclerView rather than the nearest one.
            while (parent != null) {
                if (parent instanceof NestedRecyclerView) {
                    parentRv = (NestedRecyclerView) parent;
                }
                parent = parent.getParent();
            }

            if (parentRv == null) {
                parentRv = (NestedRecyclerView) recyclerView;
            }
            // The label is set from the resolved parent, so an instance nested in no other
            // NestedRecyclerView is tagged "parent".
            this.setTag(RV_TYPE, parentRv == this ? "parent" : "child");
        }
        return parentRv;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "16")) {
            return (boolean) ipChange.surgeon$dispatch("16", new Object[]{this, velocityX, velocityY});
        }
        // Hands the fling velocity to the scroll listener before the superclass starts the fling,
        // so the listener holds it while the fling runs.
        scrollListener.setVelocityY(velocityY);
        return super.fling(velocityX, velocityY);
    }

    public NestedRecyclerView getLastRecyclerView() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "25")) {
            return (NestedRecyclerView) ipChange.surgeon$dispatch("25", new Object[]{this});
        }
        // Finds the inner list: the last visible item, the first ViewPager2 inside it, and the
        // fragment of its current page. It returns null if any step does not match the expected
        // adapter or fragment interface.
        View view = getLastItem();
        if (view instanceof ViewGroup) {
            ViewPager2 viewPager2 = findViewPager2((ViewGroup) view);
            if (viewPager2 != null && viewPager2.getAdapter() instanceof ICyberTabPageAdapter) {
                ICyberTabPageAdapter rvAdapter = (ICyberTabPageAdapter) viewPager2.getAdapter();
                int currentIndex = viewPager2.getCurrentItem();
                Fragment fragment = rvAdapter.getFragment(currentIndex);
                if (fragment instanceof ICyberTabSubPageFragment) {
                    ICyberTabSubPageFragment subPageFragment = (ICyberTabSubPageFragment) fragment;
                    return subPageFragment.getRecyclerView();
                }
            }
        }
        return null;
    }

    public ViewPager2 findViewPager2(ViewGroup group) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "26")) {
            return (ViewPager2) ipChange.surgeon$dispatch("26", new Object[]{this, group});
        }
        // Depth-first search in child order that returns the first ViewPager2 found, including one
        // nested inside deeper groups.
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewPager2) {
                    return (ViewPager2) child;
                }
                if (child instanceof ViewGroup) {
                    ViewPager2 findViewPager2 = findViewPager2((ViewGroup) child);
                    if (findViewPager2 != null) {
                        return findViewPager2;
                    }
                }
            }
        }
        return null;
    }

    public View getLastItem() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "27")) {
            return (View) ipChange.surgeon$dispatch("27", new Object[]{this});
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastCompleteVisiblePos = -1;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
            // Prefers span 0's last completely visible item and falls back to span 1 when span 0
            // reports 0 or -1. For example, arrays [0, 5] or [-1, 5] give 5.
            int[] lastVisibleViews = lm.findLastCompletelyVisibleItemPositions(null);
            lastCompleteVisiblePos = lastVisibleViews[0];
            if (lastCompleteVisiblePos <= 0) {
                lastCompleteVisiblePos = lastVisibleViews[1];
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            lastCompleteVisiblePos = lm.findLastCompletelyVisibleItemPosition();
            // When no item is fully visible, a partly visible last item is still used, so a tall
            // last item that fills the screen is still found.
            if (lastCompleteVisiblePos == -1) {
                lastCompleteVisiblePos = lm.findLastVisibleItemPosition();
            }
        }

        if (lastCompleteVisiblePos < 0) {
            return null;
        } else {
            // Uses the layout position, and returns null when no holder is attached for it.
            ViewHolder viewHolder = findViewHolderForLayoutPosition(lastCompleteVisiblePos);
            return viewHolder != null ? viewHolder.itemView : null;
        }
    }

    public boolean isLastItemReachBottom() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "24")) {
            return (boolean) ipChange.surgeon$dispatch("24", new Object[]{this});
        }
        // Without an inner list this reports true, so the outer list's needHandover never hands a
        // downward scroll to a child that does not exist.
        NestedRecyclerView lastRecyclerView = getLastRecyclerView();
        if (lastRecyclerView != null) {
            return lastRecyclerView.isReachBottom();
        } else {
            return true;
        }
    }

    public boolean isLastItemReachTop() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "21")) {
            return (boolean) ipChange.surgeon$dispatch("21", new Object[]{this});
        }
        // Same fallback: with no inner list the check reports the top as reached.
        NestedRecyclerView lastRecyclerView = getLastRecyclerView();
        if (lastRecyclerView != null) {
            return lastRecyclerView.isReachTop();
        } else {
            return true;
        }
    }

    private boolean isReachTopOrCannotScrollUp() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "23")) {
            return (boolean) ipChange.surgeon$dispatch("23", new Object[]{this});
        }
        if (isReachTop()) {
            return true;
        }
        // The canScrollVertically(-1) fallback is used only when the config center enables it for
        // this biz, covering layouts where isReachTop's position checks report false at the true
        // top.
        if (CyberConfigCenter.INSTANCE.isEnableNestedReachTopFix(biz)) {
            if (!canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastItemReachTopOrCannotScrollUp() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "22")) {
            return (boolean) ipChange.surgeon$dispatch("22", new Object[]{this});
        }
        // Applies the top-or-cannot-scroll-up rule to the inner list and reports true when there
        // is none.
        NestedRecyclerView lastRecyclerView = getLastRecyclerView();
        if (lastRecyclerView != null) {
            return lastRecyclerView.isReachTopOrCannotScrollUp();
        } else {
            return true;
        }
    }
}
