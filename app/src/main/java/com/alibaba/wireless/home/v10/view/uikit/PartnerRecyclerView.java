/*
 * A vertical list that tracks its own scrolling and reports it to an optional SearchAppBarLayout
 * partner and an optional ListEventListener. Touch events reset the per-gesture scroll sum,
 * onScrolled keeps the running totals and pushes offsets and the last visible list position out,
 * and onScrollStateChanged reports gesture start and end and asks for the next page near the
 * bottom. Most visibility queries work for both LinearLayoutManager and StaggeredGridLayoutManager
 * and share one scratch array. The listener and partner may be set or cleared at any time, but
 * once a listener is set an adapter must be attached before scrolling.
 */
package com.alibaba.wireless.home.v10.view.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.belrevia.Dog;

public class PartnerRecyclerView extends NestedRecyclerView implements SearchAppBarLayout.AppBarPartner {
    private static final String TAG = "PartnerRecyclerView";

    private View mBlankView;
    private boolean mUsingBlank;

    private ListEventListener mListEventListener;

    /**
     * Approximate distance scrolled from the top: the sum of onScrolled deltas, kept at zero or
     * above and forced to zero whenever the list cannot scroll up any more.
     */
    private int mTotalScrollY;
    /**
     * Sum of dy since the last ACTION_DOWN or the last return to idle; passed to the partner when
     * scrolling ends.
     */
    private int mAccumulated = 0;
    private boolean mIsScrolling = false;
    /**
     * Scratch buffer for StaggeredGridLayoutManager span queries, grown to the span count when
     * needed and reused across all four find methods.
     */
    private int[] mTmpArray = new int[2];
    /**
     * Extra items before the end at which onLoadNextPage fires; 0 still leaves a margin of two
     * items.
     */
    private int mPreRequestCellThreshold = 0;

    /**
     * Multiplier applied to vertical fling velocity; 1.0 leaves flings unchanged.
     */
    private float mFlingFactor = 1.0f;

    /**
     * Fraction of an item's height that must be on screen for getCurrentDisplayedPositions to
     * count it; 0 counts any overlap.
     */
    private float mExposeFactor = 0;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }


    /**
     * Every constructor except the boolean one enables the blank view handling.
     */
    public PartnerRecyclerView(Context context) {
        super(context);
        init(true);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public PartnerRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(true);
    }

    public PartnerRecyclerView(Context context, boolean using) {
        super(context);
        init(using);
    }

    private void init(boolean using) {
        mUsingBlank = using;

    }

    public View getBlankView() {
        return mBlankView;
    }

    public void setBlankHeight(int height) {
        if (!mUsingBlank || mBlankView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mBlankView.getLayoutParams();

        // The height is clamped to at least 1 px, and an unchanged height skips setLayoutParams
        // and the relayout it would cause. Without a blank view nothing is done.
        if (height <= 0) {
            height = 1;
        }
        if (height == params.height) {
            return;
        }
        params.height = height;
        mBlankView.setLayoutParams(params);
    }

    public void setBlankViewVisibility(int visibility) {
        if (!mUsingBlank) {
            return;
        }
        if (mBlankView != null) {
            mBlankView.setVisibility(visibility);
        }
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setListEventListener(ListEventListener listener) {
        this.mListEventListener = listener;
    }

    /**
     * 预请求多少个cell
     * @param preRequestCellThreshold
     */
    public void setPreRequestCellThreshold(int preRequestCellThreshold) {
        mPreRequestCellThreshold = preRequestCellThreshold;
    }

    /**
     * Distance in pixels the leading item's top must pass above the list top before
     * onScrollAfterTriggerOffset is reported instead of onScrollBeforeTriggerOffset.
     */
    private int mTriggerScrollDistance;

    public void setTriggerScrollDistance(int distance) {
        mTriggerScrollDistance = distance;
    }

    /**
     * Jumps to the first item, which also resets the total scroll offset, then sets the partner's
     * offset back to 0.
     */
    public void backToTop() {
        scrollToPosition(0);
        showHeader();
    }

    public void showHeader() {
        if (mPartner != null) {
            mPartner.setOffset(0);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if(position == 0) {
            mTotalScrollY = 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (MotionEventCompat.getActionMasked(e) == MotionEvent.ACTION_DOWN) {
            mAccumulated = 0;
        }
        return super.onInterceptTouchEvent(e);
    }

    private float mTouchRawX;
    private float mTouchRawY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int actionMasked = MotionEventCompat.getActionMasked(ev);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mAccumulated = 0;
                mTouchRawX = ev.getRawX();
                mTouchRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchRawX = ev.getRawX();
                mTouchRawY = ev.getRawY();
        }
        boolean ret = false;
        try {
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int lastVisibleItemPosition = findCompletelyLastVisibleItemPosition();

        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only a drag marks the list as scrolling; a fling that follows keeps the flag set
            // until idle.
            mIsScrolling = true;
            if (mPartner != null) {
                mPartner.onPartnerScrollStart();
            }
            if (mListEventListener != null) {
                mListEventListener.onScrollStart();
            }
        } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
            mIsScrolling = false;
            if (mPartner != null) {
                // The partner receives the gesture's total dy before the sum is cleared, so it can
                // decide, for example, whether to settle its header open or closed.
                mPartner.onPartnerScrollEnd(mAccumulated);
            }

            // Clear accumulated
            mAccumulated = 0;

            // With 50 items and a threshold of 3, the next page is requested once the last
            // completely visible position is 45 or more. When no item is completely visible the
            // position is -1, so only very short lists trigger.
            if (lastVisibleItemPosition >= getLayoutManager().getItemCount() - mPreRequestCellThreshold - 2) {
                if (mListEventListener != null) {
                    mListEventListener.onLoadNextPage();
                }
            }
            if (mListEventListener != null) {
                mListEventListener.onScrollStop();
            }
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            // 猜测 RecyclerView 是因为 Flinging && Smooth Scrolling
            if (mPartner != null) {
                mPartner.onPartnerScrollStart();
            }
        }
    }

    public int getTotalScrollOffset() {
        return mTotalScrollY;
    }

    private boolean mFixPagingProblem = false;
    private boolean mFixConfiged = false;
    private boolean mIsTabOut = false;

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        if(mListEventListener != null) {
            mListEventListener.onScrolled();
        }

        mTotalScrollY += dy;

        if (mTotalScrollY <= 0) {
            mTotalScrollY = 0;
        } else {
            // canScrollVertically(-1) is false at the very top, so any drift between the summed
            // deltas and the real position is discarded there.
            if (!canScrollVertically(-1)) {
                mTotalScrollY = 0;
            }
        }

        mAccumulated += dy;

        int lastVisibleItemPosition = findCompletelyLastVisibleItemPosition();
        int visibleNum = lastVisibleItemPosition < 0 ? -1 : lastVisibleItemPosition;

        // Integer.MAX_VALUE means the first or second adapter item is no longer on screen; the
        // partner gets this both as a flag and as the raw value.
        int firstVisibleOffset = getLeadingItemOffset();
        if (mPartner != null) {
            mPartner.onPartnerScrolled(dy, firstVisibleOffset != Integer.MAX_VALUE, firstVisibleOffset );
        }

        // With a trigger distance of 100, a leading top of -150 reports "after" and -50 reports
        // "before"; once the leading items leave the screen it is always "after", passing
        // MAX_VALUE on.
        if (firstVisibleOffset == Integer.MAX_VALUE || firstVisibleOffset < -mTriggerScrollDistance) {
            if (mListEventListener != null) {
                mListEventListener.onScrollAfterTriggerOffset(firstVisibleOffset);
            }
        } else {
            if (mListEventListener != null) {
                mListEventListener.onScrollBeforeTriggerOffset();
            }
        }

        // Converts the last fully visible adapter position to a list index: headers are
        // subtracted, and a position inside the footers is clamped to the last list index. The
        // result never goes below -1. getAdapter() must be set whenever a listener is attached.
        if (mListEventListener != null) {
            // Example with 1 header, 1 footer and 22 adapter items: position 10 becomes 9;
            // position 21, the footer, becomes 22 - 1 - 1 - 1 = 19; position -1 becomes -2 and is
            // raised to -1.
            int itemCount = getAdapter().getItemCount();
            int postion = visibleNum;
            postion -= getHeaderViewsCount();
            if (visibleNum >= itemCount - getFooterViewsCount()) {
                postion = itemCount - getFooterViewsCount() - getHeaderViewsCount() - 1;
            }

            if (postion < -1) {
                postion = -1;
            }
            //返回给列表的位置需要把header view 去掉
            mListEventListener.onLastVisibleItemPositionChanged(postion);
        }

        // When that flag is configured on, any scroll that reaches the bottom stops at once,
        // cutting off the rest of a fling.
        if (mFixPagingProblem && !canScrollVertically(1)) {
            stopScroll();
        }
    }

    /**
     * Treats the list as visible from its top edge down to totalHeight.
     */
    public void getCurrentDisplayedPositions(int totalHeight, SparseArrayCompat<Boolean> positions) {
        getCurrentDisplayedPositions(0, totalHeight, positions);
    }

    /**
     * 获取当前屏幕露出的位置，出去头尾的blank占位
     *
     * @param displayArray
     */
    public void getCurrentDisplayedPositions(int visibleTop, int visibleBottom, SparseArrayCompat<Boolean> displayArray) {
        // The array is cleared first, so callers can reuse one instance between calls; only
        // attached children are examined, so recycled items never appear.
        displayArray.clear();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        int count = layoutManager.getChildCount();

        for (int index = 0; index < count; index++) {
            View child = layoutManager.getChildAt(index);
            int positionInList = layoutManager.getPosition(child);
            int headerCount = getHeaderViewsCount();
            // Header and footer rows are skipped, and the stored key is the list index with
            // headers removed, matching onLastVisibleItemPositionChanged.
            if (positionInList >= headerCount && positionInList < layoutManager.getItemCount() - getFooterViewsCount()) {
                int pos = positionInList - headerCount;

                int top = child.getTop();
                int bottom = child.getBottom();

                float offset = child.getHeight() * mExposeFactor;
                // Each edge is moved inward by the exposed share of the height. With height 200
                // and factor 0.5, offset is 100; a child with top 950 against visibleBottom 1000
                // fails because 1050 is not below 1000.
                if (top + offset < visibleBottom && bottom - offset > visibleTop) {
                    displayArray.put(pos, true);
                }
            }
        }
    }

    /**
     * 设置item 展现区域占比，如 0.5 表示 50%
     *
     * @param factor
     */
    public void setExposeFactor(float factor) {
        mExposeFactor = factor;
    }

    /**
     * For staggered grids each span reports its own first position; the smallest one that is not
     * -1 wins. Spans reporting [5, 4] give 4, and [-1, -1] gives -1. Any other layout manager also
     * gives -1.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int visibleSpanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            // The buffer only grows, and is reallocated even when its length already equals the
            // span count.
            if (visibleSpanCount >= mTmpArray.length) {
                mTmpArray = new int[visibleSpanCount];
            }
            ((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(mTmpArray);
            if (null != mTmpArray && mTmpArray.length > 0) {
                int min = Integer.MAX_VALUE;
                for (int value : mTmpArray) {
                    if (value != -1 && value < min) {
                        min = value;
                    }
                }
                return min != Integer.MAX_VALUE ? min : -1;
            }
        }
        return -1;
    }

    /**
     * Same reduction as findFirstCompletelyVisibleItemPosition, but counting items that are only
     * partly on screen.
     */
    public int findFirstPartlyVisibleItemPosition() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int visibleSpanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            if (visibleSpanCount >= mTmpArray.length) {
                mTmpArray = new int[visibleSpanCount];
            }
            ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(mTmpArray);
            if (null != mTmpArray && mTmpArray.length > 0) {
                int min = Integer.MAX_VALUE;
                for (int value : mTmpArray) {
                    if (value != -1 && value < min) {
                        min = value;
                    }
                }
                return min != Integer.MAX_VALUE ? min : -1;
            }
        }
        return -1;
    }

    /**
     * For staggered grids the largest per-span position that is not -1 is returned, so spans
     * reporting [7, 8] give 8. Used by both the scroll-state and scrolled handlers.
     */
    public int findCompletelyLastVisibleItemPosition() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int visibleSpanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            if (visibleSpanCount >= mTmpArray.length) {
                mTmpArray = new int[visibleSpanCount];
            }
            ((StaggeredGridLayoutManager) lm).findLastCompletelyVisibleItemPositions(mTmpArray);
            if (null != mTmpArray && mTmpArray.length > 0) {
                int max = Integer.MIN_VALUE;
                for (int value : mTmpArray) {
                    if (value != -1 && value > max) {
                        max = value;
                    }
                }
                return max != Integer.MIN_VALUE ? max : -1;
            }
        }
        return -1;
    }

    /**
     * Same reduction as findCompletelyLastVisibleItemPosition, but counting items that are only
     * partly on screen.
     */
    public int findPartlyLastVisibleItemPosition() {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int visibleSpanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            if (visibleSpanCount >= mTmpArray.length) {
                mTmpArray = new int[visibleSpanCount];
            }
            ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(mTmpArray);
            if (null != mTmpArray && mTmpArray.length > 0) {
                int max = Integer.MIN_VALUE;
                for (int value : mTmpArray) {
                    if (value != -1 && value > max) {
                        max = value;
                    }
                }
                return max != Integer.MIN_VALUE ? max : -1;
            }
        }
        return -1;
    }

    @Override
    public int getLeadingItemOffset() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null)
            return Integer.MAX_VALUE;
        View firstView = layoutManager.getChildAt(0);
        if (firstView == null) {
            Log.d("HomeAppBarLayout", "firstView is NULL: " + (firstView == null) + " offset:" + Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        int pos = layoutManager.getPosition(firstView);
        if (pos == 1 || pos == 0) {
            Log.d("HomeAppBarLayout", "firstView exist: " + " position:" + pos +  " offset:" + computeVerticalScrollOffset());
            return firstView.getTop();
        }
        Log.d("HomeAppBarLayout", "firstView exist: " + " position:" + pos +  " offset:" + Integer.MAX_VALUE);
        return Integer.MAX_VALUE;
    }

    @Override
    public int getBottomItemOffset() {

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null)
            return Integer.MAX_VALUE;
        int count = layoutManager.getChildCount();
        if (count == 0)
            return Integer.MAX_VALUE;
        View lastView = layoutManager.getChildAt(count - 1);
        if (lastView == null) {
            return Integer.MAX_VALUE;
        }
        int pos = layoutManager.getPosition(lastView);
        // Compares against the full adapter count, footers included, so the offset refers to the
        // very last row.
        if (pos == getAdapter().getItemCount() - 1) {
            return lastView.getBottom() - getHeight();
        }
        return Integer.MAX_VALUE;
    }

    @Nullable
    private SearchAppBarLayout mPartner;

    @Override
    @Nullable
    public SearchAppBarLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable SearchAppBarLayout appBar) {
        this.mPartner = appBar;
    }

    /**
     * Reports 0 and GONE when no blank view exists, so callers need no null check.
     */
    public int getBlankHeight() {
        return mBlankView == null ? 0 : mBlankView.getHeight();
    }

    public int getBlankVisibility() {
        return mBlankView == null ? View.GONE : mBlankView.getVisibility();
    }

    /**
     * Only the first call has any effect; later calls are ignored even if they pass a different
     * value.
     */
    public void setFixPagingProblem(boolean fixPagingProblem) {
        if (mFixConfiged)
            return;
        mFixConfiged = true;
        this.mFixPagingProblem = fixPagingProblem;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The scaled velocity is truncated to int: with a factor of 0.5, a velocityY of 8000
        // becomes 4000. Horizontal velocity is not scaled.
        return super.fling(velocityX, (int)(velocityY * mFlingFactor));
    }

    public void setFlingFactor(float factor) {
        mFlingFactor = factor;
    }


    /**
     * Callbacks from the scroll handlers; onScrolled and the trigger callbacks run on every scroll
     * step, so they should stay cheap.
     */
    public interface ListEventListener {
        void onScrollStart();

        void onScrollStop();

        void onScrolled();

        void onLoadNextPage();

        void onLastVisibleItemPositionChanged(int position);

        void onScrollBeforeTriggerOffset();

        void onScrollAfterTriggerOffset(int firstVisibleOffset);
    }

    /**
     * Installs and returns an animator that calls onScrollChanged with identical old and new
     * coordinates each time an item move animation finishes, so scroll-change handling also runs
     * after items are moved.
     */
    public DefaultItemAnimator setDefaultAnimator() {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public void onMoveFinished(RecyclerView.ViewHolder item) {
                super.onMoveFinished(item);
                onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            }
        };
        setItemAnimator(itemAnimator);
        return itemAnimator;
    }

    @Override
    public boolean canHeaderDrag() {
        return true;
    }
}
