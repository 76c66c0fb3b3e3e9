/*
 * A RecyclerView that pairs with a HeaderLayout partner and reports scroll deltas and the first
 * item's top offset to it, so the header can move with the list. It can also host a blank header
 * view whose height is set from outside. Scroll state changes drive the partner's start and end
 * callbacks and a ListEventListener, which gets scroll start and stop, the running scroll total,
 * trigger-offset crossing, the last visible data position and next-page loading. A pending
 * adapter-start offset is set by anchorAdapterStartOnNextLayout, or captured in onMeasure when
 * item 0 already sits at the partner's current offset. It is applied after the next layout by
 * shifting the children, then cleared. The visibility queries handle LinearLayoutManager and
 * StaggeredGridLayoutManager, reducing per-span arrays to one position.
 */
package com.alibaba.wireless.newsearch.result.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

import app.scroll.ScrollReportListener;

public class QuickPartnerRecyclerView extends NestedRecyclerView implements HeaderLayout.AppBarPartner {
    private static final String TAG = "QuickPartnerRecyclerView";
    /**
     * Sum of dy since the last ACTION_DOWN or idle state; it is handed to the partner's
     * onPartnerScrollEnd and then reset.
     */
    private int mAccumulated = 0;
    private View mBlankView;
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE; a settle that starts without a drag
     * does not set it.
     */
    private boolean mIsScrolling = false;
    private ListEventListener mListEventListener;
    @Nullable
    private HeaderLayout mPartner;
    /**
     * Reused buffer for per-span positions of a staggered grid; it is replaced with a larger array
     * when the span count reaches its length.
     */
    private int[] mTmpArray = new int[2];
    /**
     * Running vertical scroll total, forced back to 0 when it drops to 0 or below, or when the
     * list can no longer scroll up.
     */
    private int mTotalScrollY;
    private boolean mUsingBlank;
    /**
     * Extra cells before the end at which onLoadNextPage fires; with threshold 0 and 50 items,
     * loading starts once position 48 is completely visible.
     */
    private int mPreRequestCellThreshold = 0;
    /**
     * Makes onScrolled stop scrolling at the bottom edge; it can be set once only, guarded by
     * mFixConfiged.
     */
    private boolean mFixPagingProblem = false;
    private int mTriggerScrollDistance;
    private boolean mFixConfiged = false;
    private boolean mIsTabOut = false;
    /**
     * Multiplier applied to vertical fling velocity in fling.
     */
    private float mFlingFactor = 1f;
    /**
     * Fraction of a child's height that must lie inside the range for getCurrentDisplayedPositions
     * to count it; 0 counts any overlap.
     */
    private float mExposeFactor = 0f;

    /**
     * Callbacks fired from onScrollStateChanged and onScrolled.
     */
    public interface ListEventListener {
        void onScrollStart();

        void onScrolled(int i);

        void onScrollBeforeTriggerOffset();

        /**
         * Receives the leading item offset, which is Integer.MAX_VALUE when item 0 is not laid
         * out.
         */
        void onScrollAfterTriggerOffset(int i);

        /**
         * Receives a position with headers excluded, never below -1.
         */
        void onLastVisibleItemPositionChanged(int i);

        void onLoadNextPage();

        void onScrollStop();
    }

    public QuickPartnerRecyclerView(Context context) {
        super(context);
        init(true);
    }

    public QuickPartnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public QuickPartnerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(true);
    }

    /**
     * Passing false disables every blank header method.
     */
    public QuickPartnerRecyclerView(Context context, boolean usingBlank) {
        super(context);
        init(usingBlank);
    }

    /**
     * Registered in init, so it is attached by every constructor.
     */
    private ScrollReportListener mOnScrollReportListener = new ScrollReportListener();

    private void init(boolean usingBlank) {
        this.mUsingBlank = usingBlank;
        addOnScrollListener(mOnScrollReportListener);
    }

    @Nullable
    @Override
    public HeaderLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable HeaderLayout partner) {
        this.mPartner = partner;
    }

    /**
     * Always lets the partner header be dragged.
     */
    @Override
    public boolean canHeaderDrag() {
        return true;
    }

    /**
     * Distance from the list's bottom edge to the last child's bottom, given only when that child
     * is the adapter's last item; otherwise Integer.MAX_VALUE stands for unknown. Example: last
     * item bottom 1250 in a 1200-tall list gives 50 px still to scroll.
     */
    @Override
    public int getBottomItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }

        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return Integer.MAX_VALUE;
        }

        View lastVisibleChild = layoutManager.getChildAt(childCount - 1);
        if (lastVisibleChild == null) {
            return Integer.MAX_VALUE;
        }

        boolean lastChild = (layoutManager.getPosition(lastVisibleChild) == getAdapter().getItemCount() - 1);
        return lastChild ? lastVisibleChild.getBottom() - getHeight() : Integer.MAX_VALUE;
    }

    /**
     * Top of the first laid-out child when it is adapter position 0, else Integer.MAX_VALUE. A
     * negative value means item 0 is partly scrolled off the top.
     */
    @Override
    public int getLeadingItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }

        View firstChild = layoutManager.getChildAt(0);
        if (firstChild == null) {
            return Integer.MAX_VALUE;
        }

        boolean firstChildIsFirst = (layoutManager.getPosition(firstChild) == 0);
        return firstChildIsFirst ? firstChild.getTop() : Integer.MAX_VALUE;
    }

    public View getBlankView() {
        return mBlankView;
    }

    /**
     * Reports GONE when no blank view was added.
     */
    public int getBlankVisibility() {
        if (mBlankView == null) {
            return View.GONE;
        }

        return mBlankView.getVisibility();
    }

    /**
     * Ignored unless blank mode is on; the view is both remembered and added as a header through
     * the superclass.
     */
    public void addBlankHeaderView(@Nullable View blankView) {
        if (!mUsingBlank || blankView == null) {
            return;
        }

        this.mBlankView = blankView;
        super.addHeaderView(blankView);
    }

    /**
     * Returns true only when the height really changed and new layout params were applied; it
     * returns false in non-blank mode, with no view or no params.
     */
    public boolean updateBlankHeight(int desiredHeight) {
        if (!mUsingBlank) {
            return false;
        }

        if (mBlankView == null) {
            return false;
        }

        ViewGroup.LayoutParams params = mBlankView.getLayoutParams();
        if (params == null) {
            return false;
        }

        // Non-positive heights become 1, so negative values are never stored, where they would
        // read as MATCH_PARENT or WRAP_CONTENT.
        desiredHeight = desiredHeight <= 0 ? 1 : desiredHeight;
        if (desiredHeight == params.height) {
            return false;
        }

        params.height = desiredHeight;
        mBlankView.setLayoutParams(params);
        return true;
    }

    public void setExposeFactor(float factor) {
        this.mExposeFactor = factor;
    }

    public void getCurrentDisplayedPositions(int rvBottom, SparseArrayCompat<Boolean> positions) {
        getCurrentDisplayedPositions(0, rvBottom, positions);
    }

    /**
     * Clears positions, then adds the data position (headers subtracted) of each laid-out child
     * that overlaps rvTop to rvBottom by more than mExposeFactor of its height. Header and footer
     * rows are skipped. Example: factor 0.5, child height 200, top 950, rvBottom 1000 gives 950 +
     * 100 >= 1000, so the child is left out.
     */
    public void getCurrentDisplayedPositions(int rvTop, int rvBottom, SparseArrayCompat<Boolean> positions) {
        positions.clear();
        LayoutManager layoutManager = getLayoutManager();
        int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);

            int headerViewCount = getHeaderViewsCount();
            if (pos < headerViewCount || pos >= (layoutManager.getItemCount() - getFooterViewsCount())) {
                continue;
            }
            pos = pos - headerViewCount;

            int childTop = child.getTop();
            int childBottom = child.getBottom();
            if (!((childTop + mExposeFactor * child.getHeight()) >= rvBottom
                    || (childBottom - mExposeFactor * child.getHeight()) <= rvTop)) {
                positions.put(pos, true);
            }
        }
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    /**
     * Returns -1 when nothing qualifies or the layout manager is neither linear nor staggered. For
     * staggered grids, the largest per-span value is taken and -1 spans are ignored.
     */
    public int findCompletelyLastVisibleItemPosition() {
        int position = -1;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager r = (LinearLayoutManager) layoutManager;
            position = r.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager r = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = r.getSpanCount();
            // The staggered lookup needs an array with at least spanCount slots.
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            r.findLastCompletelyVisibleItemPositions(mTmpArray);

            if (mTmpArray != null && mTmpArray.length > 0) {
                int maxPosition = Integer.MIN_VALUE;
                for (int pos : mTmpArray) {
                    if (pos != -1 && pos > maxPosition) {
                        maxPosition = pos;
                    }
                }
                position = ((maxPosition == Integer.MIN_VALUE) ? -1 : maxPosition);
            }
        }

        return position;
    }


    /**
     * Same span handling as findCompletelyLastVisibleItemPosition, but it takes the smallest non
     * -1 position.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        int position = -1;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager r = (LinearLayoutManager) layoutManager;
            position = r.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager r = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = r.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            r.findFirstCompletelyVisibleItemPositions(mTmpArray);

            if (mTmpArray != null && mTmpArray.length > 0) {
                int minPosition = Integer.MAX_VALUE;
                for (int pos : mTmpArray) {
                    if (pos != -1 && pos < minPosition) {
                        minPosition = pos;
                    }
                }
                position = ((minPosition == Integer.MAX_VALUE) ? -1 : minPosition);
            }
        }

        return position;
    }


    /**
     * Partial visibility counts; staggered spans are reduced to their minimum.
     */
    public int findFirstPartlyVisibleItemPosition() {
        int position = -1;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager r = (LinearLayoutManager) layoutManager;
            position = r.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager r = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = r.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            r.findFirstVisibleItemPositions(mTmpArray);

            if (mTmpArray != null && mTmpArray.length > 0) {
                int minPosition = Integer.MAX_VALUE;
                for (int pos : mTmpArray) {
                    if (pos != -1 && pos < minPosition) {
                        minPosition = pos;
                    }
                }
                position = ((minPosition == Integer.MAX_VALUE) ? -1 : minPosition);
            }
        }

        return position;
    }

    /**
     * Partial visibility counts; staggered spans are reduced to their maximum.
     */
    public int findLastPartlyVisibleItemPosition() {
        int position = -1;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager r = (LinearLayoutManager) layoutManager;
            position = r.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager r = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = r.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            r.findLastVisibleItemPositions(mTmpArray);

            if (mTmpArray != null && mTmpArray.length > 0) {
                int maxPosition = Integer.MIN_VALUE;
                for (int pos : mTmpArray) {
                    if (pos != -1 && pos > maxPosition) {
                        maxPosition = pos;
                    }
                }
                position = ((maxPosition == Integer.MIN_VALUE) ? -1 : maxPosition);
            }
        }

        return position;
    }

    public int getTotalScrollOffset() {
        return mTotalScrollY;
    }

    public boolean anchorAdapterStartOnNextLayout() {
        return anchorAdapterStartOnNextLayout(0);
    }

    /**
     * Scrolls to position 0 with the given offset and records that offset, so onLayout re-aligns
     * item 0 exactly. It returns false only when there is no layout manager.
     */
    public boolean anchorAdapterStartOnNextLayout(int offset) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
            lm.scrollToPositionWithOffset(0, offset);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            lm.scrollToPositionWithOffset(0, offset);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        } else {
            return false;
        }
        this.mPendingAdapterStartOffset = offset;
        return true;
    }

    @Nullable
    private Integer mPendingAdapterStartOffset;

    public boolean isAdapterStartAligned() {
        return isAdapterStartAligned(0);
    }

    /**
     * True when item 0 is laid out and its decorated top equals paddingTop + offset. Example:
     * padding 10 and offset 40 need a top of 50.
     */
    public boolean isAdapterStartAligned(int offset) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        View firstItemView = layoutManager.findViewByPosition(0);
        return firstItemView != null && layoutManager.getDecoratedTop(firstItemView) == getPaddingTop() + offset;
    }

    public void setListEventListener(ListEventListener listener) {
        this.mListEventListener = listener;
    }

    public void setPreRequestCellThreshold(int threshold) {
        this.mPreRequestCellThreshold = threshold;
    }

    /**
     * 首个 item 的顶部偏移不小于 -distance 时回调 onScrollBeforeTriggerOffset，否则回调 onScrollAfterTriggerOffset。
     *
     * @param distance 触发距离
     */
    public void setTriggerScrollDistance(int distance) {
        this.mTriggerScrollDistance = distance;
    }

    /**
     * Jumps to the start, pins item 0 for the next layout and resets the partner header to offset
     * 0.
     */
    public void backToTop() {
        scrollToPosition(0);
        anchorAdapterStartOnNextLayout();
        showHeader();
    }

    public void showHeader() {
        if (mPartner != null) {
            mPartner.setOffset(0);
        }
    }

    public void setBlankHeight(int height) {
        updateBlankHeight(height);
    }

    /**
     * Measured height, which may trail a height set by updateBlankHeight until the next layout.
     */
    public int getBlankHeight() {
        return mBlankView == null ? 0 : mBlankView.getHeight();
    }

    public void setBlankViewVisibility(int visibility) {
        if (!mUsingBlank) {
            return;
        }

        if (mBlankView != null) {
            mBlankView.setVisibility(visibility);
        }
    }

    /**
     * In blank mode, upward scrolling is reported as possible while item 0's top is above the top
     * padding. Example: padding 0 and top -30 give true. If item 0 is not laid out,
     * Integer.MAX_VALUE is never below the padding, so the superclass decides.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0 && mUsingBlank && getLeadingItemOffset() < getPaddingTop()) {
            return true;
        }

        return super.canScrollVertically(direction);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops any anchor, so it cannot apply to a layout after the view is reattached.
        mPendingAdapterStartOffset = null;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        // A new gesture starts a fresh accumulation even when the event is intercepted and never
        // reaches onTouchEvent.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mAccumulated = 0;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With no anchor pending and a partner offset other than 0, an item 0 already placed at
        // that offset is kept there through the coming layout.
        if (mPendingAdapterStartOffset == null &&
                mPartner != null &&
                mPartner.getCurrentOffset() != 0 &&
                isAdapterStartAligned(mPartner.getCurrentOffset())) {
            mPendingAdapterStartOffset = mPartner.getCurrentOffset();
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            if (mPendingAdapterStartOffset != null) {
                LayoutManager lm = getLayoutManager();
                View firstItemView = lm == null ? null : lm.findViewByPosition(0);
                if (firstItemView != null) {
                    // Shifts all children so item 0's decorated top becomes paddingTop + pending.
                    // Example: padding 0, pending 120 and top 80 give a shift of 40.
                    lm.offsetChildrenVertical(getPaddingTop() + mPendingAdapterStartOffset - lm.getDecoratedTop(firstItemView));
                }
            }
        } finally {
            // Cleared even if layout throws, so an anchor applies to one layout at most.
            mPendingAdapterStartOffset = null;
        }
    }

    private float mTouchRawX;
    private float mTouchRawY;

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // ACTION_DOWN also resets the accumulated distance; the raw coordinates of DOWN and MOVE
        // are recorded.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAccumulated = 0;
                mTouchRawX = e.getRawX();
                mTouchRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchRawX = e.getRawX();
                mTouchRawY = e.getRawY();
                break;
            default:
                break;
        }

        // 直接捕获，其它事件不在继续传递
        try {
            return super.onTouchEvent(e);
        } catch (Exception e1) {
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Read before the state branches; only the idle branch uses it, for next-page loading.
        int lastPos = findCompletelyLastVisibleItemPosition();

        // Dragging marks scrolling and notifies both partner and listener. Settling only notifies
        // the partner, so the listener hears one onScrollStart per drag.
        if (state == SCROLL_STATE_DRAGGING) {
            mIsScrolling = true;
            if (mPartner != null) {
                mPartner.onPartnerScrollStart();
            }
            if (mListEventListener != null) mListEventListener.onScrollStart();
        } else if (state == SCROLL_STATE_IDLE) {
            mIsScrolling = false;
            if (mPartner != null) {
                mPartner.onPartnerScrollEnd(mAccumulated);
            }
            mAccumulated = 0;
            int totalItem = getLayoutManager().getItemCount();
            // Example: 50 items and threshold 3 trigger loading once position 45 or later is
            // completely visible.
            if (lastPos >= (totalItem - mPreRequestCellThreshold - 2)) {
                if (mListEventListener != null) mListEventListener.onLoadNextPage();
            }
            if (mListEventListener != null) mListEventListener.onScrollStop();
        } else if (state == SCROLL_STATE_SETTLING) {
            if (mPartner != null) {
                mPartner.onPartnerScrollStart();
            }
        }
    }

    /**
     * 列表向上滑动为增加，向下滑动为减少
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        mTotalScrollY += dy;
        if (mTotalScrollY <= 0) {
            mTotalScrollY = 0;
        } else if (!canScrollVertically(-1)) {
            mTotalScrollY = 0;
        }

        // Unlike mTotalScrollY it is not clamped, so the partner gets the signed net movement of
        // the gesture.
        mAccumulated += dy;

        if (mListEventListener != null) {
            mListEventListener.onScrolled(mTotalScrollY);
        }

        int lastPos = findCompletelyLastVisibleItemPosition();

        lastPos = (lastPos < 0) ? -1 : lastPos;

        int pos = getLeadingItemOffset();
        // Skipped while an anchor is pending, because item 0's offset is not yet the anchored one
        // then.
        if (mPartner != null && mPendingAdapterStartOffset == null) {
            mPartner.onPartnerScrolled(dy, pos != Integer.MAX_VALUE, pos);
        }
        // "Before" needs item 0 laid out with top >= -distance. Example with distance 300: a top
        // of -200 is before, while -400 or Integer.MAX_VALUE is after.
        if (pos != Integer.MAX_VALUE && pos >= -mTriggerScrollDistance) {
            if (mListEventListener != null) {
                mListEventListener.onScrollBeforeTriggerOffset();
            }
        } else {
            if (mListEventListener != null) {
                mListEventListener.onScrollAfterTriggerOffset(pos);
            }
        }

        if (mListEventListener != null) {
            int total = getAdapter().getItemCount();

            // Converts an adapter position to a data position. Example: 2 headers, 1 footer, 23
            // items. lastPos 10 gives 8, while lastPos 22 (the footer) gives 23 - 1 - 2 - 1 = 19.
            int realLast;
            if (lastPos < total - getFooterViewsCount()) {
                realLast = lastPos - getHeaderViewsCount();
            } else {
                realLast = total - getFooterViewsCount() - getHeaderViewsCount() - 1;
            }
            realLast = (realLast < -1) ? -1 : realLast;
            mListEventListener.onLastVisibleItemPositionChanged(realLast);
        }

        if (mFixPagingProblem) {
            // Once the bottom is reached, any ongoing fling or scroll is stopped.
            if (!canScrollVertically(1)) {
                stopScroll();
            }
        }
    }

    /**
     * Only the first call has an effect; later calls are ignored.
     */
    public void setFixPagingProblem(boolean fixPagingProblem) {
        if (mFixConfiged) {
            return;
        }
        mFixConfiged = true;
        this.mFixPagingProblem = fixPagingProblem;
    }

    public void setFlingFactor(float factor) {
        this.mFlingFactor = factor;
    }

    /**
     * Example: factor 0.5 turns a vertical velocity of 8000 into 4000; horizontal velocity is
     * passed through unchanged.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (mFlingFactor * velocityY));
    }

    /**
     * Installs an animator that calls onScrollChanged with the current scroll values as both new
     * and old after each finished move animation. The animator is returned for further setup.
     */
    public DefaultItemAnimator setDefaultAnimator() {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public final void onMoveFinished(ViewHolder item) {
                super.onMoveFinished(item);
                final int dx = getScrollX();
                final int dy = getScrollY();
                onScrollChanged(dx, dy, dx, dy);
            }
        };
        setItemAnimator(itemAnimator);
        return itemAnimator;
    }

}
