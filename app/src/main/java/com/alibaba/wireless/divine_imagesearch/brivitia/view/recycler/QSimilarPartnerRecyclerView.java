/*
 * A vertical list that reports its scrolling to an optional HeaderLayout partner and to one
 * ListEventListener. onScrollStateChanged tracks drag, settle and idle, tells the partner when
 * scrolling starts, and on idle hands it the distance scrolled since the gesture began; it also
 * asks for the next page when the last fully visible item nears the end. onScrolled keeps a
 * running vertical offset and passes the first item's top to the partner. It also switches between
 * the two listener trigger callbacks at a set distance. The visible-position helpers serve linear
 * and staggered layout managers and share one scratch array, and the touch handlers reset the
 * accumulated distance when each new gesture starts.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

public class QSimilarPartnerRecyclerView extends NestedRecyclerView
    implements HeaderLayout.AppBarPartner {
    private static final String TAG = "QuickPartnerRecyclerView";
    /**
     * Vertical distance scrolled since the last ACTION_DOWN or the last idle state;
     * onScrollStateChanged passes it to the partner on idle and then sets it back to 0.
     */
    private int mAccumulated = 0;

    /**
     * 列表事件的监听接口
     */
    public interface ListEventListener {
        /**
         * 加载下一页的数据
         */
        void onLoadNextPage();

        /**
         * HeaderLayout 部件可能出现的时
         */
        void onScrollBeforeTriggerOffset();

        /**
         * HeaderLayout 部件可能隐藏的时候
         */
        void onScrollAfterTriggerOffset(int leadingOffset);

        /**
         * 列表滑动 滑动开始的时候
         */
        void onScrollStart();

        void onScrollStop();

        void onScrolled();

        /**
         * 刷新最后可见的index
         *
         * @param minIndex
         */
        void onLastVisibleItemPositionChanged(int minIndex);
    }

    /**
     * Set on dragging and cleared on idle; settling alone does not set it.
     */
    private boolean mIsScrolling = false;

    /**
     * Scratch array that the staggered branches of the four find methods fill with one entry per
     * span; it is reallocated when the span count reaches its length.
     */
    private int[] mTmpArray = new int[2];

    /**
     * Extra items before the end that make loading start earlier; with the default 0, the next
     * page is requested once the last fully visible position reaches itemCount - 2.
     */
    private int mPreRequestCellThreshold = 0;

    private @Nullable
    HeaderLayout mPartner;
    private View mBlankView;
    /**
     * When false, setBlankHeight and setBlankViewVisibility do nothing.
     */
    private boolean mUsingBlank;

    private ListEventListener mListEventListener;

    private boolean mFixPagingProblem = false;
    /**
     * Makes setFixPagingProblem take effect only on its first call.
     */
    private boolean mFixConfiged = false;
    /**
     * How far above the list top the first item's top may move before onScrollAfterTriggerOffset
     * is reported instead of onScrollBeforeTriggerOffset.
     */
    private int mTriggerScrollDistance;

    private boolean mIsTabOut = false;
    /**
     * Multiplies the vertical fling velocity in fling.
     */
    private float mFlingFactor = 1.f;

    /**
     * Running sum of dy from onScrolled, never below 0 and reset to 0 whenever the list can no
     * longer scroll up.
     */
    private int mTotalScrollY;
    private float mTouchRawX;
    private float mTouchRawY;
    /**
     * Fraction of an item's height that must lie inside the window before
     * getCurrentDisplayedPositions counts the item; 0 counts any overlap.
     */
    private float mExposeFactor = 0.f;

    public QSimilarPartnerRecyclerView(Context context) {
        super(context);
        // The constructors that take no flag enable the blank view.
        init(true);
    }

    public QSimilarPartnerRecyclerView(Context context, boolean usingBlank) {
        super(context);
        init(usingBlank);
    }

    public QSimilarPartnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    public QSimilarPartnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(true);
    }

    private void init(boolean usingBlank) {
        this.mUsingBlank = usingBlank;
    }

    @Override
    public boolean canHeaderDrag() {
        return true;
    }

    /**
     * 快速回顶，回到第一个节点 同时回到全显模式
     */
    public void backToTop() {
        // Jumps without animation, then resets the partner offset so the header is fully shown
        // again.
        scrollToPosition(0);
        showHeader();
    }

    /**
     * 可以通过expose-factor，调整暴光系数
     *
     * @param factor
     */
    public void setExposeFactor(float factor) {
        this.mExposeFactor = factor;
    }

    /**
     * 获取当前可见的元素的position
     */
    public void getCurrentDisplayedPositions(int visibleBottom, SparseArrayCompat<Boolean> positions) {
        getCurrentDisplayedPositions(0, visibleBottom, positions);
    }

    /**
     * 获取在 visibleTop 与 visibleBottom 之间可见的元素的position
     */
    public void getCurrentDisplayedPositions(int visibleTop, int visibleBottom,
        SparseArrayCompat<Boolean> positions) {
        // Clears first, so the result holds only the children attached now, not any earlier call's
        // entries.
        positions.clear();
        LayoutManager lm = this.getLayoutManager();
        int count = lm.getChildCount();
        int headerCount = getHeaderViewsCount();
        for (int i = 0; i < count; ++i) {
            View itemView = lm.getChildAt(i);
            int position = lm.getPosition(itemView);
            // skip header or header&footer
            if (position < headerCount || position >= lm.getItemCount() - getFooterViewsCount()) {
                continue;
            }
            // Turns the adapter position into a content index that starts at 0 after the headers.
            position -= headerCount;
            int top = itemView.getTop();
            int bottom = itemView.getBottom();
            float itemHeight = itemView.getHeight();
            // Example: with height 200 and factor 0.5, an item whose top is 900 against
            // visibleBottom 1000 gives 100 + 900 = 1000, so it is skipped; it needs more than 100
            // px inside the window.
            if (itemHeight * mExposeFactor + top >= visibleBottom || bottom - itemHeight * mExposeFactor <= visibleTop) {
                continue;
            }
            positions.put(position, true);
        }
    }

    /**
     * For staggered layouts this returns the smallest position over all spans and ignores spans
     * that report NO_POSITION; other layout managers, or no match, give NO_POSITION.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) lm;
            int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            gridLayoutManager.findFirstCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MAX_VALUE;
                for (int p : mTmpArray) {
                    if (p != RecyclerView.NO_POSITION) {
                        if (p < pos) {
                            pos = p;
                        }
                    }
                }
                if (pos != Integer.MAX_VALUE) {
                    return pos;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Same as the completely visible variant, but it counts items that are only partly on screen.
     */
    public int findFirstPartlyVisibleItemPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) lm;
            int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            gridLayoutManager.findFirstVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MAX_VALUE;
                for (int p : mTmpArray) {
                    if (p != RecyclerView.NO_POSITION) {
                        if (p < pos) {
                            pos = p;
                        }
                    }
                }
                if (pos != Integer.MAX_VALUE) {
                    return pos;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * For staggered layouts this takes the largest position over the spans; NO_POSITION comes back
     * when no span has a fully visible item or the layout manager is of another kind.
     */
    public int findCompletelyLastVisibleItemPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) lm;
            int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            gridLayoutManager.findLastCompletelyVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MIN_VALUE;
                for (int p : mTmpArray) {
                    if (p != RecyclerView.NO_POSITION) {
                        if (p > pos) {
                            pos = p;
                        }
                    }
                }

                if (pos != Integer.MIN_VALUE) {
                    return pos;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Largest partly visible position over all spans, used for the end of the visible range.
     */
    public int findPartlyLastVisibleItemPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) lm;
            int spanCount = gridLayoutManager.getSpanCount();
            if (spanCount >= mTmpArray.length) {
                mTmpArray = new int[spanCount];
            }
            gridLayoutManager.findLastVisibleItemPositions(mTmpArray);
            if (mTmpArray != null && mTmpArray.length > 0) {
                int pos = Integer.MIN_VALUE;
                for (int p : mTmpArray) {
                    if (p != RecyclerView.NO_POSITION) {
                        if (p > pos) {
                            pos = p;
                        }
                    }
                }

                if (pos != Integer.MIN_VALUE) {
                    return pos;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 获取当前的全局的滑动偏移
     *
     * @return
     */
    public int getTotalScrollOffset() {
        // Comes from the dy sum kept in onScrolled, not from measuring the layout, so
        // scrollToPosition jumps are not reflected until onScrolled runs.
        return mTotalScrollY;
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setListEventListener(ListEventListener listener) {
        // Holds one listener, and a new call replaces the previous one.
        this.mListEventListener = listener;
    }

    public void setPreRequestCellThreshold(int threshold) {
        this.mPreRequestCellThreshold = threshold;
    }

    public void setFixPagingProblem(boolean fix) {
        // Later calls are ignored, so the first configured value wins.
        if (this.mFixConfiged) {
            return;
        }
        this.mFixConfiged = true;
        this.mFixPagingProblem = fix;
    }

    public void setTriggerScrollDistance(int distance) {
        this.mTriggerScrollDistance = distance;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Computed before the branch because only the idle case uses it, to decide on paging.
        int completelyLastVisibleItemPosition = findCompletelyLastVisibleItemPosition();
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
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
                // The partner gets the distance since the gesture began before the counter is
                // cleared for the next gesture.
                mPartner.onPartnerScrollEnd(mAccumulated);
            }
            mAccumulated = 0;
            // Example: 50 items with threshold 0 load once position 48 is fully visible; threshold
            // 3 loads at 45. With one item, NO_POSITION (-1) already satisfies -1 >= -1.
            if (completelyLastVisibleItemPosition >= getLayoutManager().getItemCount() - mPreRequestCellThreshold - 2) {
                if (mListEventListener != null) {
                    mListEventListener.onLoadNextPage();
                }
            }
            if (mListEventListener != null) {
                // onScrollStop is reported after any load request, on every idle state.
                mListEventListener.onScrollStop();
            }
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            // Settling restarts the partner but leaves mIsScrolling and the listener untouched.
            if (mPartner != null) {
                mPartner.onPartnerScrollStart();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mListEventListener != null) {
            mListEventListener.onScrolled();
        }

        mTotalScrollY += dy;
        // Clamps at 0 and also resets when the top is reached, so rounding drift in the summed dy
        // cannot leave a stale offset.
        if (mTotalScrollY <= 0) {
            mTotalScrollY = 0;
        } else if (!canScrollVertically(-1)) {
            mTotalScrollY = 0;
        }
        mAccumulated += dy;
        int minCompletelyVisiblePosition = findCompletelyLastVisibleItemPosition();
        // Any negative result is turned into NO_POSITION.
        minCompletelyVisiblePosition = minCompletelyVisiblePosition >= 0 ? minCompletelyVisiblePosition : RecyclerView.NO_POSITION;
        // Integer.MAX_VALUE means adapter position 0 is not the first attached child.
        int offset = getLeadingItemOffset();
        if (mPartner != null) {
            // The boolean tells the partner whether the leading item is on screen, and the offset
            // is meaningful only then.
            mPartner.onPartnerScrolled(dy, offset == Integer.MAX_VALUE ? false : true, offset);
        }
        // Example with trigger 100: offset -80 reports before, -120 reports after, and
        // Integer.MAX_VALUE (first item gone) always reports after.
        if (offset != Integer.MAX_VALUE && offset >= -mTriggerScrollDistance) {
            if (mListEventListener != null) {
                mListEventListener.onScrollBeforeTriggerOffset();
            }
        } else {
            if (mListEventListener != null) {
                mListEventListener.onScrollAfterTriggerOffset(offset);
            }
        }

        if (mListEventListener != null) {
            int totalCount = getAdapter().getItemCount();
            // The position is converted to a content index. With 50 adapter items, 1 header and 1
            // footer, position 10 gives 9, and position 49 (the footer) is clamped to 47.
            int lastPosition = minCompletelyVisiblePosition - getHeaderViewsCount();
            if (minCompletelyVisiblePosition >= totalCount - getFooterViewsCount()) {
                lastPosition = totalCount - getFooterViewsCount() - getHeaderViewsCount() - 1;
            }
            // Any value below -1 after subtracting the headers becomes NO_POSITION.
            lastPosition = (lastPosition >= -1 ? lastPosition : RecyclerView.NO_POSITION);
            mListEventListener.onLastVisibleItemPositionChanged(lastPosition);
        }

        // When enabled, scrolling is stopped as soon as the bottom is reached, so a fling does not
        // keep running there.
        if (mFixPagingProblem && !canScrollVertically(1)) {
            stopScroll();
        }
    }

    public void showHeader() {
        if (mPartner != null) {
            // Offset 0 puts the partner back in its fully shown state.
            mPartner.setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // a new gesture starts counting its scroll distance from zero
            mAccumulated = 0;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Raw screen coordinates are recorded on down and move; the accumulated distance is also
        // reset here for gestures that are not intercepted.
        int action = e.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                mTouchRawX = e.getRawX();
                mTouchRawY = e.getRawY();
            }
        } else {
            mAccumulated = 0;
            mTouchRawX = e.getRawX();
            mTouchRawY = e.getRawY();
        }
        try {
            // Exceptions thrown by the parent's touch handling are swallowed and the event is
            // reported as not handled.
            return super.onTouchEvent(e);
        } catch (Exception ex) {
            return false;
        }
    }

    public void setBlankHeight(int blankHeight) {
        if (!mUsingBlank || mBlankView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mBlankView.getLayoutParams();
        // Keeps the height at least 1 px and skips setLayoutParams when it is unchanged, which
        // avoids a needless layout pass.
        if (blankHeight <= 0) {
            blankHeight = 1;
        }
        if (blankHeight == params.height) {
            return;
        }
        params.height = blankHeight;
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

    public int getBlankHeight() {
        if (mBlankView == null) {
            return 0;
        }
        // Returns 0 when there is no blank view; otherwise the measured height, which is 0 before
        // layout.
        return mBlankView.getHeight();
    }

    public View getBlankView() {
        return mBlankView;
    }

    public int getBlankVisibility() {
        if (mBlankView == null) {
            // A missing blank view is reported as GONE.
            return GONE;
        }
        return mBlankView.getVisibility();
    }

    @Override
    public int getBottomItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }
        int count = layoutManager.getChildCount();
        if (count == 0) {
            return Integer.MAX_VALUE;
        }
        View last = layoutManager.getChildAt(count - 1);
        if (last == null) {
            return Integer.MAX_VALUE;
        }
        int position = layoutManager.getPosition(last);
        if (position != getAdapter().getItemCount() - 1) {
            return Integer.MAX_VALUE;
        }
        return last.getBottom() - getHeight();
    }

    @Override
    public int getLeadingItemOffset() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return Integer.MAX_VALUE;
        }
        View first = layoutManager.getChildAt(0);
        if (first == null) {
            return Integer.MAX_VALUE;
        }
        int position = layoutManager.getPosition(first);
        if (position != 0) {
            return Integer.MAX_VALUE;
        }
        return first.getTop();
    }

    @Override
    public @Nullable
    HeaderLayout getPartner() {
        return mPartner;
    }

    @Override
    public void setPartner(@Nullable HeaderLayout partner) {
        this.mPartner = partner;
    }

    public void setFlingFactor(float flingFactor) {
        this.mFlingFactor = flingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the vertical velocity is scaled. Example: factor 0.5 turns 8000 px/s into 4000, and
        // the cast truncates toward zero.
        return super.fling(velocityX, (int) (velocityY * mFlingFactor));
    }

    public DefaultItemAnimator setDefaultAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public void onMoveFinished(RecyclerView.ViewHolder item) {
                super.onMoveFinished(item);
                // Once each item move animation ends, this reruns the scroll-change hook with
                // unchanged coordinates, so code reacting to scroll changes also runs after items
                // shift without any scrolling.
                onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            }
        };
        setItemAnimator(animator);
        return animator;
    }
}
