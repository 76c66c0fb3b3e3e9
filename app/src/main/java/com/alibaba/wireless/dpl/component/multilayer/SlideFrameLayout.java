/*
 * Stacks visible children top to bottom in order of their layout position, like a vertical list,
 * and lets the whole stack scroll up by a non-positive offset that collapses children level by
 * level. setOffset clamps the offset, calChildrenOffset splits the scrolled distance over children
 * in level order, calViewNewOffsetBefore turns each share into a downward offset for the children
 * placed before it, and moveChildren applies those offsets before the layout shifts itself.
 * onMeasure clears the per-level scroll ranges, and onLayout rebuilds them along with two sorted
 * ChildInfo lists that hold the same objects. fling, flyTo and freeFlyTo drive setOffset frame by
 * frame through an OverScroller and FlingRunnable.
 */
package com.alibaba.wireless.dpl.component.multilayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import android.widget.OverScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SlideFrameLayout extends FrameLayout {


    /**
     * Orders children by ascending layout position; this is the stacking order used by
     * layoutChildViews and the order calViewNewOffsetBefore walks.
     */
    private static Comparator<ChildInfo> sViewComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((LayoutParams) ((ChildInfo) lhs).view.getLayoutParams()).position
                    - ((LayoutParams) ((ChildInfo) rhs).view
                            .getLayoutParams()).position;
        }
    };

    /**
     * Orders by level, then position, weighting the level difference by 100, so level decides only
     * while positions differ by less than 100: level 0 position 150 against level 1 position 0
     * gives -100 + 150 = 50, and the level 1 child sorts first.
     */
    private static Comparator<ChildInfo> sLevelComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return (((LayoutParams) ((ChildInfo) lhs).view.getLayoutParams()).level
                    - ((LayoutParams) ((ChildInfo) rhs).view
                    .getLayoutParams()).level) * 100 + ((LayoutParams) ((ChildInfo) lhs).view.getLayoutParams()).position - ((LayoutParams) ((ChildInfo) rhs).view
                    .getLayoutParams()).position;
        }
    };
    /**
     * Filled lazily by findBehavior from this view's CoordinatorLayout params; config and listener
     * calls go to it and do nothing while it is null.
     */
    private HeaderLayout.Behavior mBehavior;

    /**
     * Insets last seen while fitting system windows, or null; compared by reference to decide when
     * the scroll ranges must be rebuilt.
     */
    private WindowInsetsCompat mLastInsets;
    /**
     * True while a freeFlyTo animation runs; FlingRunnable then skips onScroll and onFlyFinished,
     * and abortScrollOnTouchDown leaves the animation running.
     */
    private boolean mIsFreeFly = false;
    /**
     * When set, dispatchDraw clips off content scrolled above the padding line, and setOffset
     * forces a redraw on each call.
     */
    private boolean mStandaloneSearchBar = false;
    /**
     * Total measured height from the previous onMeasure, so onHeightChanged runs only when it
     * differs.
     */
    protected int mLastHeight = 0;
    /**
     * Level that must stay on screen; Integer.MAX_VALUE means none was set, and constrainOffset
     * then allows no scrolling at all.
     */
    private int mMinOffsetLevel = Integer.MAX_VALUE;
    /**
     * Maps each level to the summed height, margins included, of visible children at that level or
     * above; empty means stale, and ensureScrollRanges refills it.
     */
    protected final SparseIntArray mLevelScrollRange = new SparseIntArray();
    /**
     * Highest level found by ensureScrollRanges; -1 until the first computation.
     */
    protected int mMaxLevel = -1;
    /**
     * Offset last reported to mAppBarMoveListner, so the listener hears only real changes.
     */
    private int mLastOffsetTop = 0;
    private AppBarMoveListner mAppBarMoveListner;

    /**
     * Receives the clamped offset after a setOffset call that changed it.
     */
    public interface AppBarMoveListner {
        void onAppBarMove(int offset);
    }

    public void setAppBarMoveListner(AppBarMoveListner listner) {
        this.mAppBarMoveListner = listner;
    }

    public SlideFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlideFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Insets are routed through onWindowInsetChanged so that a change can drop the cached
        // scroll ranges.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return onWindowInsetChanged(insets);
            }
        });
    }

    /**
     * Does nothing while ranges are cached. Otherwise it sums height plus vertical margins per
     * level over visible children, then accumulates from the top level down, so each entry covers
     * its own level and all higher ones; the top level also gets every pinBottom. Example: level 0
     * totals 50, level 1 totals 80, pins sum to 10, so level 1 becomes 90 and level 0 becomes 130.
     * A level between 0 and the top with no children still receives the running sum.
     */
    private void ensureScrollRanges() {
        if (mLevelScrollRange.size() != 0) {
            return;
        }

        mLevelScrollRange.clear();
        mMaxLevel = 0;
        int pinBottom = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int childHeight = view.getMeasuredHeight();

            final int level = lp.level;
            final int range = mLevelScrollRange.get(level);
            mMaxLevel = mMaxLevel > level ? mMaxLevel : level;
            pinBottom += lp.pinBottom;

            mLevelScrollRange.put(level, range + childHeight + lp.topMargin + lp.bottomMargin);
        }

        // accumulate from the highest level down; the top level also includes the pinned bottoms
        int currentLevelHeight = 0;
        for (int i = mMaxLevel; i >= 0; i--) {
            currentLevelHeight += mLevelScrollRange.get(i);
            mLevelScrollRange.put(i,  i == mMaxLevel ? currentLevelHeight + pinBottom : currentLevelHeight);
        }
    }

    /**
     * Caches the behavior found in the CoordinatorLayout params; a cast fails if the params or the
     * behavior are of another type, and the lookup repeats on every call while no behavior is
     * attached.
     */
    private void findBehavior() {
        if (mBehavior == null) {
            Object object = getLayoutParams();
            mBehavior = (HeaderLayout.Behavior)((CoordinatorLayout.LayoutParams) object).getBehavior();
        }
    }
    /**
     * Shifts each visible child by the change in its targetOffset, so repeated calls move only by
     * the difference. A child with pinBottom whose bottom plus the current offset falls above
     * pinBottom is pushed down the rest of the way: bottom 100, offset -80 and pinBottom 40 give
     * 20, so the child moves down 20, and its bottom of 120 sits at 40 after the offset.
     */
    private void moveChildren() {
        final int count = mSortedViews.size();
        for (int i = 0; i < count; i++) {
            final ChildInfo childInfo = mSortedViews.get(i);
            if (childInfo.view.getVisibility() != View.GONE && childInfo.targetOffset != childInfo.appliedOffset) {
                childInfo.view.offsetTopAndBottom(childInfo.targetOffset - childInfo.appliedOffset);
                childInfo.appliedOffset = childInfo.targetOffset;
                if (childInfo.pinBottom > 0) {
                    if (childInfo.view.getBottom() + mOffsetTop < childInfo.pinBottom) {
                        childInfo.targetOffset = childInfo.pinBottom - (childInfo.view.getBottom() + mOffsetTop) + childInfo.appliedOffset;
                        childInfo.view.offsetTopAndBottom(childInfo.targetOffset - childInfo.appliedOffset);
                        childInfo.appliedOffset = childInfo.targetOffset;
                    }
                }
            }
        }
        // Reports a scroll change with unchanged scroll values so onScrollChanged overrides run
        // after each move.
        notifyScrollChanged();
    }

    private void notifyScrollChanged() {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    /**
     * Keeps the insets only when the view fits system windows; a different insets object drops the
     * scroll ranges, and the insets are returned as received.
     */
    private WindowInsetsCompat onWindowInsetChanged(WindowInsetsCompat insets) {
        final WindowInsetsCompat newInsets = getFitsSystemWindows() ? insets : null;

        if (newInsets != mLastInsets) {
            mLastInsets = newInsets;
            invalidateScrollRanges();
        }

        return insets;
    }

    /**
     * Created on the first animation and reused; a scroller that has not finished means a fling or
     * fly is running (see isFling).
     */
    private OverScroller mScroller;
    /**
     * Frame callback of the current animation; each new animation removes it before posting a
     * fresh one.
     */
    private Runnable mFlingRunnable;

    /**
     * Stops a fling or flyTo when a touch starts; a freeFlyTo animation keeps running.
     */
    public void abortScrollOnTouchDown() {
        if (mIsFreeFly) {
            return;
        }

        if (mScroller != null) {
            mScroller.abortAnimation();
        }
    }

    /**
     * Walks the children in position order up to childInfo and adds newOffset to the running
     * pendingOffset of each visible child placed before it, pushing those children down by the
     * height childInfo gave up. Returns true if at least one child was updated. If childInfo is
     * not in the list, every visible child is updated.
     */
    public boolean calViewNewOffsetBefore(ChildInfo childInfo, int newOffset) {
        boolean result = false;
        for (ChildInfo views : mSortedViews) {
            if (views.view.getVisibility() == View.GONE) {
                continue;
            }
            if (views == childInfo) {
                break;
            }

            views.targetOffset = views.pendingOffset + newOffset;
            views.pendingOffset = views.targetOffset;

            result = true;
        }
        return result;
    }

    /**
     * Other params fail this check, so ViewGroup replaces them through
     * generateLayoutParams(ViewGroup.LayoutParams), which keeps the size but leaves level,
     * position and pinBottom at 0.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof SlideFrameLayout.LayoutParams;
    }

    /**
     * Hook that fling and flyTo call on each frame with the offset change, positive when the
     * layout moved up; empty here.
     */
    public void onScroll(int dy) {

    }

    /**
     * Clamps an offset between the stay-on-screen level's offset and 0, with the lower bound never
     * below minus the full height. With no level set the lower bound is also 0, so every offset
     * becomes 0. Example: children of 50 and 80 at levels 0 and 1, no padding, height 130, stay
     * level 1: the bound is 80 - 130 = -50, so -70 becomes -50 and 10 becomes 0.
     */
    public int constrainOffset(int offset) {
        int minOffset = 0;
        if (mMinOffsetLevel != Integer.MAX_VALUE) {
            minOffset = getAboutToHideLevelOffset(mMinOffsetLevel);
        }
        minOffset = Math.max(-getHeight(), minOffset);
        if (offset <= minOffset) {
            return minOffset;
        } else if (offset >= 0) {
            return 0;
        }
        return offset;
    }

    /**
     * With a standalone search bar, drawing is clipped to local y from the top padding plus the
     * scrolled distance down to the measured height. Because setOffset shifts the whole layout up
     * by that distance, the clipped band is the content that has slid above the padding line's
     * unshifted position.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!mStandaloneSearchBar) {
            super.dispatchDraw(canvas);
            return;
        }
        final int restore = canvas.save();
        final int absOffset = Math.abs(mOffsetTop);
        canvas.clipRect(0, getPaddingTop() + absOffset, getRight(), getMeasuredHeight());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(restore);
    }

    /**
     * Starts a velocity fling from the current offset, bounded by the clamped minOffset and by
     * maxOffset as given, after cancelling any earlier animation. If the scroller has nothing to
     * run, onFlyFinished is called at once and false is returned; otherwise FlingRunnable steps
     * the offset on each animation frame.
     */
    public boolean fling(int minOffset, int maxOffset, float velocity) {
        minOffset = constrainOffset(minOffset);
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = new OverScroller(getContext(), null);
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.fling(0, getCurrentOffset(), 0, Math.round(velocity),
                0, 0, minOffset, maxOffset);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            postOnAnimation(mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Animates the offset to the clamped destination over 300 ms, with onScroll on each frame and
     * onFlyFinished at the end.
     */
    public boolean flyTo(int dstOffset) {
        dstOffset = constrainOffset(dstOffset);
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = new OverScroller(getContext(), null);
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, getCurrentOffset(), 0,
                dstOffset - getCurrentOffset(), 300);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            postOnAnimation(mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Same 300 ms animation as flyTo but marked free, so it reports no onScroll or onFlyFinished
     * and a touch-down does not stop it; if nothing runs, only the flag is reset.
     */
    public boolean freeFlyTo(int dstOffset) {
        dstOffset = constrainOffset(dstOffset);
        mIsFreeFly = true;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = new OverScroller(getContext(), null);
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, getCurrentOffset(), 0,
                dstOffset - getCurrentOffset(), 300);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            postOnAnimation(mFlingRunnable);
            return true;
        } else {
            mIsFreeFly = false;
            return false;
        }
    }

    /**
     * Delegates to the attached behavior; returns null when there is none.
     */
    public HeaderBehavior.Config getConfig() {
        findBehavior();
        if (mBehavior != null) {
            return mBehavior.getConfig();
        } else {
            return null;
        }
    }

    /**
     * Clamped offset last applied by setOffset.
     */
    public int getCurrentOffset() {
        return mOffsetTop;
    }

    /**
     * Sums the current heights, without margins, of children whose recorded level equals the
     * argument; the values come from the last layout.
     */
    public int getLevelHeight(int position) {
        int totalLevelHeight = 0;
        for (ChildInfo childInfo : mLevelSortedViews) {
            if (childInfo.level == position) {
                totalLevelHeight += childInfo.view.getHeight();
            }
        }

        return totalLevelHeight;
    }

    /**
     * Returns the cached range for the given level, capped at mMaxLevel; a zero entry steps down
     * to lower levels until it finds a non-zero one or passes below 0. Returns 0 while ranges are
     * stale, so it relies on a layout having run since the last measure.
     */
    public int getMaxRangeWithShowingLevel(int maxPosition) {
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        final int level = maxPosition > mMaxLevel ? mMaxLevel : maxPosition;
        int range = mLevelScrollRange.get(level);

        int levelIndex = level;
        while (range == 0 && levelIndex >= 0) {
            range = mLevelScrollRange.get(--levelIndex);
        }
        return range;
    }

    /**
     * Same lookup, stepping upward: a zero entry moves to higher levels until a non-zero one or
     * one past mMaxLevel. A level above mMaxLevel is not capped and yields 0.
     */
    public int getMinRangeWithShowingLevel(int minPosition) {
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        final int level = minPosition;
        int range = mLevelScrollRange.get(level);

        int levelIndex = level;
        while (range == 0 && levelIndex <= mMaxLevel) {
            range = mLevelScrollRange.get(++levelIndex);
        }
        return range;
    }

    /**
     * Offset that scrolls away the levels below the given one: with levels of 50 and 80 in a 130
     * px layout without padding, level 1 gives 80 - 130 = -50.
     */
    public int getAlwaysShowLevelOffset(int maxLevel) {
        return getMaxRangeWithShowingLevel(maxLevel) - getHeight();
    }

    /**
     * Like getAlwaysShowLevelOffset, but it searches upward for a non-empty level and adds back
     * the top padding; constrainOffset uses it as the lower bound.
     */
    public int getAboutToHideLevelOffset(int minLevel) {
        return  getMinRangeWithShowingLevel(minLevel) - getHeight() + getPaddingTop();
    }

    /**
     * Lower limit checked by FlingRunnable; at Integer.MIN_VALUE no frame stops on it.
     */
    public int getMinFlyScrollOffset() {
        return Integer.MIN_VALUE;
    }

    /**
     * Drops the cached ranges; the next layout rebuilds them.
     */
    public void invalidateScrollRanges() {
        mLevelScrollRange.clear();
    }

    public boolean isFling() {
        return mScroller != null && !mScroller.isFinished();
    }

    /**
     * Hook for the end of a fling or flyTo, or for one that had nothing to animate; empty here.
     */
    public void onFlyFinished() {

    }

    public boolean isIsBeingDragged() {
        return mIsBeingDragged;
    }

    /**
     * Places visible children one under another from the top padding in position order, spanning
     * the padded width minus margins and ignoring gravity; l and r only give the width. Each
     * ChildInfo records height with margins, level and pinBottom, and appliedOffset goes back to 0
     * because layout() drops any earlier shift. Gone children get height and pinBottom 0 and take
     * no space.
     */
    public void layoutChildViews(int l, int t, int r, int b) {
        final int width = r - l;
        final int left = getPaddingLeft();
        final int right = width - getPaddingRight();
        final int top = getPaddingTop();

        int layoutTop = top;
        final int size = mSortedViews.size();
        for (int i = 0; i < size; i++) {
            try {
                final ChildInfo childInfo = mSortedViews.get(i);
                final View view = childInfo.view;
                final LayoutParams lp = (LayoutParams) view.getLayoutParams();


                if (view.getVisibility() == View.GONE) {
                    childInfo.height = 0;
                    childInfo.level = lp.level;
                    childInfo.pinBottom = 0;
                    childInfo.appliedOffset = 0;
                } else {
                    final int ll = left + lp.leftMargin;
                    final int rr = right - lp.rightMargin;
                    view.layout(ll, layoutTop + lp.topMargin, rr, layoutTop + lp.topMargin + view.getMeasuredHeight());
                    childInfo.height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    childInfo.level = lp.level;
                    childInfo.pinBottom = lp.pinBottom;
                    childInfo.appliedOffset = 0;


                    layoutTop += lp.topMargin + view.getMeasuredHeight() + lp.bottomMargin;
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Drag flag set from outside and only read back through isIsBeingDragged.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Clamped scroll offset; negative values move the layout up.
     */
    private int mOffsetTop;
    /**
     * Top assigned by the parent in the last onLayout, before this view shifted itself; setOffset
     * measures its own shift from it.
     */
    private int mLayoutTop;
    /**
     * One ChildInfo per child in position order; mLevelSortedViews holds the same objects in level
     * order, so offsets written through one list show in the other.
     */
    protected final ArrayList<ChildInfo> mSortedViews = new ArrayList<>();
    protected final ArrayList<ChildInfo> mLevelSortedViews = new ArrayList<>();

    /**
     * Recreates ChildInfo objects only when the child count changed; otherwise it refills the
     * existing ones with the children by index and sorts both lists again. After stacking the
     * children and rebuilding the ranges, it reapplies the current offset, since layout puts every
     * child back in its unshifted place and resets this view's top.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (mSortedViews.size() != count) {
            mSortedViews.clear();
            mLevelSortedViews.clear();
            for (int i = 0; i < count; i++) {
                final ChildInfo childInfo = new ChildInfo();
                mSortedViews.add(childInfo);
                mLevelSortedViews.add(childInfo);
            }
        }
        for (int i = 0; i < count; i++) {
            ChildInfo childInfo = mSortedViews.get(i);
            childInfo.clear();
            childInfo.view = getChildAt(i);
        }
        Collections.sort(mSortedViews, sViewComparator);
        Collections.sort(mLevelSortedViews, sLevelComparator);
        layoutChildViews(l, t, r, b);
        ensureScrollRanges();
        // Read before setOffset shifts this view, while getTop() still holds the parent's value.
        mLayoutTop = getTop();
        setOffset(mOffsetTop);

    }

    /**
     * Measures like a vertical list: width is the widest child plus margins, height is the sum of
     * visible children with margins, and padding is added to both. The height is resolved against
     * an unspecified spec, so the parent's height limit is ignored and the full stacked height is
     * reported. Cached scroll ranges are cleared because child sizes may change.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidateScrollRanges();
        int maxChildWidth = 0;
        int height = 0;
        int childState = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == null || child.getVisibility() == View.GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            maxChildWidth = Math.max(maxChildWidth,
                    child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // Check against our minimum height and width
        maxChildWidth += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        height = Math.max(height, getSuggestedMinimumHeight());
        maxChildWidth = Math.max(maxChildWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSizeAndState(maxChildWidth, widthMeasureSpec, childState),
                resolveSizeAndState(height, 0, childState << MEASURED_HEIGHT_STATE_SHIFT));
        // Compared before mLastHeight is updated, so onHeightChanged still finds the old value in
        // that field.
        if (height != mLastHeight) {
            onHeightChanged();
        }
        mLastHeight = height;
    }

    /**
     * Hook called during measurement when the total height changed; empty here.
     */
    public void onHeightChanged() {

    }

    /**
     * Hook that setOffset calls when the requested offset differs from the current one, before
     * clamping; empty here.
     */
    public void onOffsetChanged() {

    }

    /**
     * Forwarded to the behavior; ignored when none is attached, as are the other register and
     * unregister calls.
     */
    public void registerOnFlingListener(@Nullable final RecyclerView.OnFlingListener listener) {
        findBehavior();
        if (mBehavior != null) {
            mBehavior.registerOnFlingListener(listener);
        }
    }

    public void registerOnTouchListener(@Nullable final OnTouchListener listener) {
        findBehavior();
        if (mBehavior != null) {
            mBehavior.registerOnTouchListener(listener);
        }
    }

    /**
     * Also drops the removed child's ChildInfo from both lists, so the next layout finds lists
     * matching the child count and reuses them.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        for (ChildInfo childInfo : mSortedViews) {
            if (childInfo.view == view) {
                mSortedViews.remove(childInfo);
                break;
            }
        }
        for (ChildInfo childInfo : mLevelSortedViews) {
            if (childInfo.view == view) {
                mLevelSortedViews.remove(childInfo);
                break;
            }
        }
    }

    /**
     * Forwarded to the behavior only when one is attached.
     */
    public void setConfig(@NonNull HeaderBehavior.Config config) {
        findBehavior();

        if (mBehavior != null) {
            mBehavior.setConfig(config);
        }
    }

    public void setIsBeingDragged(boolean isBeingDragged) {
        mIsBeingDragged = isBeingDragged;
    }

    /**
     * Clamps the offset, clears all per-child targets, lets calChildrenOffset split the scrolled
     * distance, moves the children, then shifts this whole view so its top sits mOffsetTop from
     * mLayoutTop. The shift is taken against the current top, so going from -30 to -50 moves the
     * view up by 20.
     */
    public void setOffset(int offset) {
        if (mOffsetTop != offset) {
            onOffsetChanged();
        }
        offset = constrainOffset(offset);
        // Positive distance the content is scrolled up.
        int translateOffset = -offset;
        final int size = mLevelSortedViews.size();
        for (int i = 0; i < size; i++) {
            final ChildInfo childInfo = mLevelSortedViews.get(i);
            // Needed because calViewNewOffsetBefore adds onto pendingOffset.
            childInfo.targetOffset = 0;
            childInfo.pendingOffset = 0;
        }

        calChildrenOffset(translateOffset);
        mOffsetTop = offset;
        moveChildren();

        final int offsetChange = mOffsetTop - (getTop() - mLayoutTop);
        offsetTopAndBottom(offsetChange);
        notifyScrollChanged();
        if (mStandaloneSearchBar) {
            invalidate();
        }

        // Reports only when the clamped offset changed since the last report.
        if (mAppBarMoveListner != null && mOffsetTop != mLastOffsetTop) {
            mAppBarMoveListner.onAppBarMove(mOffsetTop);
            mLastOffsetTop = mOffsetTop;
        }
    }

    public void setStandaloneSearchBar(boolean standaloneSearchBar) {
        mStandaloneSearchBar = standaloneSearchBar;
    }

    /**
     * Sets the level whose offset becomes constrainOffset's lower bound; it takes effect on the
     * next setOffset.
     */
    public void setStayOnScreenLevel(int level) {
        mMinOffsetLevel = level;
    }

    /**
     * Hands the scrolled distance to children in level order: each visible child absorbs up to its
     * height minus pinBottom, and what it absorbs is added to the downward offset of every child
     * placed before it. Example: a level 0 child of 50 above a level 1 child of 80, distance 100:
     * the first absorbs 50 with nothing before it, the second absorbs the other 50 and pushes the
     * first down 50. The loop stops once nothing is left.
     */
    public void calChildrenOffset(int translateOffset) {
        final int size = mLevelSortedViews.size();
        for (int i = 0; i < size; i++) {
            final ChildInfo levelView = mLevelSortedViews.get(i);
            if (levelView.view.getVisibility() == View.GONE) {
                continue;
            }

            final int dst = Math.min(levelView.height - levelView.pinBottom, translateOffset);
            calViewNewOffsetBefore(levelView, dst);

            translateOffset -= dst;

            if (translateOffset <= 0) break;
        }
    }

    public void unregisterOnFlingListener(@Nullable final RecyclerView.OnFlingListener listener) {
        findBehavior();
        if (mBehavior != null) {
            mBehavior.unregisterOnFlingListener(listener);
        }
    }

    public void unregisterOnTouchListener(@Nullable final OnTouchListener listener) {
        findBehavior();
        if (mBehavior != null) {
            mBehavior.unregisterOnTouchListener(listener);
        }
    }

    /**
     * Runs once per animation frame: it advances the scroller, applies the value through setOffset
     * and reposts itself until the scroller finishes. delta is the old offset minus the new value,
     * so moving up by 20 gives 20, and it is 0 when the scroller value equals the current offset.
     * A freeFlyTo run reports neither onScroll nor onFlyFinished, and its flag is cleared when it
     * ends.
     */
    public final class FlingRunnable implements Runnable {
        @Override
        public void run() {
            if (mScroller != null) {
                boolean keepFlying;

                if (mScroller.computeScrollOffset()) {
                    final int lastScrollY = getCurrentOffset();
                    int scrollY = mScroller.getCurrY();
                    final int minScrollY = getMinFlyScrollOffset();

                    if (minScrollY > scrollY) {
                        keepFlying = false;
                        scrollY = minScrollY;
                    } else {
                        keepFlying = true;
                    }
                    int delta = 0;
                    if (lastScrollY != scrollY) {
                        setOffset(scrollY);
                        delta = lastScrollY - scrollY;
                    }
                    //scroll changed
                    if (!mIsFreeFly) {
                        onScroll(delta);
                    }

                    if (keepFlying) {
                        // Keep animating on the next frame
                        SlideFrameLayout.this.postOnAnimation(this);
                    } else {
                        final boolean needCallFlyFinished = !mIsFreeFly;
                        mIsFreeFly = false;
                        if (needCallFlyFinished) {
                            onFlyFinished();
                        }
                    }
                } else {
                    final boolean needCallFlyFinished = !mIsFreeFly;
                    mIsFreeFly = false;
                    if (needCallFlyFinished) {
                        onFlyFinished();
                    }

                }

            }
        }
    }

    /**
     * Per-child layout record: height includes margins, appliedOffset is the shift already on the
     * view, targetOffset is the shift wanted, and pendingOffset is the running sum built by
     * calViewNewOffsetBefore. clear leaves targetOffset as is; setOffset resets it.
     */
    public static final class ChildInfo {

        public View view;
        public int level;
        public int pinBottom;
        public int appliedOffset = 0;
        public int targetOffset = 0;
        public int pendingOffset = 0;
        public int height;

        public void clear() {
            appliedOffset = 0;
            height = 0;
            level = 0;
            pendingOffset = 0;
            pinBottom = 0;
            view = null;
        }
    }

    /**
     * Frame params plus level (collapse order in calChildrenOffset), position (stacking order) and
     * pinBottom (height a child keeps when scrolled).
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int level = 0;
        public int pinBottom = 0;
        public int position = 0;
        public int layer = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Reads level, position and pinBottom from the layout attributes, each defaulting to 0.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideFrameLayout_LayoutParams, 0, 0);
            level = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_level, 0);
            position = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_position, 0);
            pinBottom = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_pinbottom, 0);
            a.recycle();
        }
        public LayoutParams(int width, int height, int level, int position) {
            super(width, height);
            this.level = level;
            this.position = position;
        }
    }

    /**
     * Children without params get full width and wrapped height at level 0 and position 0.
     */
    @NonNull
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams (getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams (p);
    }
}
