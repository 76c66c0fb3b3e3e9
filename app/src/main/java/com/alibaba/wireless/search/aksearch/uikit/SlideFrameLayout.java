/*
 * A vertical stack container whose children are laid out top to bottom by their position value;
 * the whole layout can then be shifted upward by a negative offset. onMeasure sums child heights,
 * and onLayout stacks the children, sorts them twice and rebuilds the per-level scroll ranges.
 * setOffset then spreads the consumed distance over the children in level order, so that the
 * children above a collapsing child slide down to cover it while the container itself moves up.
 * The fling, flyTo and freeFlyTo methods animate that offset through a shared ScrollerCompat,
 * driven by a runnable that reposts itself on each animation frame.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ScrollerCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 垂直布局的ViewGroup，可以支持子View按ViewGroup滚动进行偏移
 */
public class SlideFrameLayout extends FrameLayout {
    static {
        Dog.watch(538, "com.alibaba.wireless:divine_search");
    }

    /**
     * Per-child settings read by the stacking and collapsing logic; checkLayoutParams accepts only
     * this type, so every child carries one.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        /**
         * level picks the order in which children give up height, position picks the top-to-bottom
         * stacking order, and pinBottom is the parent-relative y that a child's bottom may not
         * move above.
         */
        public int level = 0;
        public int pinBottom = 0;
        public int position = 0;

        /**
         * 子view的层级
         */
        public int layer = 0;

        static {
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * pinBottom keeps its default of 0 here, so such a child is never pinned.
         */
        public LayoutParams(int width, int height, int level, int position) {
            super(width, height);
            this.level = level;
            this.position = position;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Each of the three attributes falls back to 0 when it is absent from XML; the
            // TypedArray is recycled once all three are read.
            TypedArray a = c.getTheme().obtainStyledAttributes(attrs, R.styleable.SlideFrameLayout_LayoutParams, 0, 0);
            level = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_level, 0);
            position = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_position, 0);
            pinBottom = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_pinbottom, 0);
            a.recycle();
        }

        /**
         * Only the base size and margins are taken from params; level, position and pinBottom stay
         * 0.
         */
        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
        }
    }

    /**
     * Top of this view recorded at the end of onLayout; setOffset measures the container shift
     * from this baseline.
     */
    private int mLayoutTop;
    /**
     * Offset last applied by setOffset after clamping by constrainOffset; 0 means unshifted and
     * negative values move the layout up.
     */
    private int mOffsetTop;
    // ================================
    // 变量名称都是以m开通，表示
    // 成员变量
    // ================================

    private ScrollerCompat mScroller;
    /**
     * Kept only while fitsSystemWindows is set; a change of this reference clears the cached
     * scroll ranges.
     */
    private WindowInsetsCompat mLastInsets;
    /**
     * Pending frame callback of the current animation; each animation start removes it before
     * posting a new one.
     */
    private Runnable mFlingRunnable;
    /**
     * Measured height from the previous onMeasure, used to detect height changes.
     */
    protected int mLastHeight = 0;
    /**
     * 在该层级之上的layout不能滑出屏幕
     */
    private int mMinOffsetLevel = Integer.MAX_VALUE;
    /**
     * Maps each level to the summed height of that level and all higher ones; it is empty until
     * the first layout and again after each measure.
     */
    protected final SparseIntArray mLevelScrollRange = new SparseIntArray();
    /**
     * 最大层级
     */
    protected int mMaxLevel = -1;
    /**
     * When set, dispatchDraw clips away the part of the content that has slid above the original
     * top, and setOffset redraws on every offset change.
     */
    private boolean mStandaloneSearchBar = false;
    /**
     * 把2个个子view放在排序的集合中，排序的规则为按position大小排序
     */
    private static Comparator<ViewTuple>  sViewComparator = new Comparator<ViewTuple>() {
        @Override
        public int compare(ViewTuple v1, ViewTuple v2) {
            // Ascending position; mSortedViews uses this order for stacking and for the "views
            // before" walk in calViewNewOffsetBefore.
            return ((LayoutParams) v1.view.getLayoutParams()).position - ((LayoutParams) v2.view.getLayoutParams()).position;
        }
    };
    /**
     * 子view的排序规则
     */
    private static Comparator<ViewTuple> sLevelComparator = new Comparator<ViewTuple>() {
        @Override
        public int compare(ViewTuple v1, ViewTuple v2) {
            // Level dominates because it is scaled by 100: level 1 position 0 against level 0
            // position 5 gives 100 - 5 = 95, so the level-1 view sorts later; this holds only
            // while position differences stay under 100.
            return (((LayoutParams) v1.view.getLayoutParams()).level
                    - ((LayoutParams) v2.view.getLayoutParams()).level) * 100
                    + ((LayoutParams) v1.view.getLayoutParams()).position - ((LayoutParams) v2.view.getLayoutParams()).position;
        }
    };

    /**
     * 接口回调
     *
     */
    public interface AppBarMoveListner{
        /**
         * Receives the new mOffsetTop, called only when it differs from the last reported value.
         */
        void onAppBarMove(int offset);

    }

    /**
     * Both lists hold the same ViewTuple objects in two orders, so data written through one list
     * is visible through the other.
     */
    protected final ArrayList<ViewTuple> mSortedViews = new ArrayList<ViewTuple>();
    protected final ArrayList<ViewTuple> mLevelSortedViews = new ArrayList<ViewTuple>();
    private int mLastOffsetTop = 0;

    private AppBarMoveListner mAppBarMoveListner;

    /**
     * 标记是否自由飞，自由飞和快速滑动的区别在于：
     * 快速滑动会触发对应的滑动效果事件；
     * 而自由飞可以在中间穿越多个状态做渐变动画，而不会触发状态的滑动变化
     */
    private boolean mIsFreeFly = false;

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes inset dispatch to onWindowInsetChanged, which returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return onWindowInsetChanged(insets);
            }
        });
    }

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    private WindowInsetsCompat onWindowInsetChanged(WindowInsetsCompat insets) {
            WindowInsetsCompat newInsets = null;
        // Only keep the insets when we're set to fit system windows

        if (ViewCompat.getFitsSystemWindows(this)) {
            newInsets = insets;
        }
        // This is a reference comparison, so any new insets object clears the ranges; they are
        // rebuilt only at the next onLayout, and until then the range getters return 0.
        if (newInsets != mLastInsets) {
            mLastInsets = newInsets;
          invalidateScrollRanges();
        }

        return insets;
    }

    /**
     * Lowest offset a fly animation may reach before it stops; the default never clamps, and
     * subclasses can raise it.
     */
    protected int getMinFlyScrollOffset() {
        return Integer.MIN_VALUE;
    }

    /**
     * A free fly is left running, so a touch cannot interrupt it; any other animation is stopped.
     */
    public void abortScrollOnTouchDown() {
        if(mIsFreeFly){
            return;
        }

        if (mScroller != null) {
            mScroller.abortAnimation();
        }
    }


    public boolean isFling() {
        return mScroller != null && !mScroller.isFinished();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if( !mStandaloneSearchBar ){
            super.dispatchDraw(canvas);
            return;
        }

        // The clip starts at |mOffsetTop| + top padding in local coordinates, which is the
        // original top of this view plus its padding, since the container has moved up by
        // |mOffsetTop|.
        final int count = canvas.save();
        canvas.clipRect(0, Math.abs(mOffsetTop) + getPaddingTop(), getRight(), getMeasuredHeight());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Hook called when a non-free fly ends, including when it ends at once without running.
     */
    protected void onFlyFinished() {

    }

    /**
     * Hook given the per-frame offset change of a non-free animation.
     */
    protected void onScroll(int offset) {

    }

    /**
     * Velocity-driven animation whose lower bound is velocityX after clamping by constrainOffset;
     * velocityY is the vertical speed, and maxFlyHeight is the upper bound.
     */
    public boolean fling(int velocityX, int maxFlyHeight, float velocityY) {
        final int extraLength = constrainOffset(velocityX);
        // 普通的滑动触发的进位事件
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }
        if (!mScroller.isFinished()) {
            // 停止当前的动画
            mScroller.abortAnimation();
        }
        // X is fixed at 0, so the scroller works only on Y, which starts at the current offset and
        // stays within [extraLength, maxFlyHeight].
        mScroller.fling(0, getCurrentOffset(), 0, Math.round(velocityY), 0, 0, extraLength, maxFlyHeight);
        // A false result means the scroller has nothing to animate, so the end hook runs at once
        // instead of a frame being posted.
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * 普通的飞行动作
     *
     * @param velocityX
     * @return
     */
    public boolean flyTo(int velocityX) {
        // Moves over 300 ms to velocityX after clamping by constrainOffset; onScroll and
        // onFlyFinished still fire.
        final int extraLength = constrainOffset(velocityX);
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The delta is target minus current: from -100 to a target of -300 the scroll covers -200.
        mScroller.startScroll(0, getCurrentOffset(), 0, extraLength - getCurrentOffset(), 300);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * 自由飞的动作
     *
     * @param velocityX
     * @return
     */
    public boolean freeFlyTo(int velocityX) {
        // Same 300 ms move as flyTo, but with mIsFreeFly set, so FlingRunnable skips onScroll and
        // onFlyFinished, and touch-down aborts are ignored.
        final int extraLength = constrainOffset(velocityX);
        mIsFreeFly = true;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(0, getCurrentOffset(), 0, extraLength - getCurrentOffset(), 300);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            // A free fly that ends before it starts only clears the flag; no end hook runs, unlike
            // in flyTo.
            mIsFreeFly = false;
            return false;
        }
    }

    /**
     * One frame step per run: it reads the scroller position, applies it through setOffset and
     * reposts itself until the scroller finishes or hits the minimum fly offset.
     */
    private class FlingRunnable implements Runnable {
        static {
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }

        @Override
        public void run() {
            if (mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    boolean isOver = false;
                    int currentOffset = getCurrentOffset();
                    int newCurrentOffset = mScroller.getCurrY();
                    int minOffset = getMinFlyScrollOffset();
                    // Reaching the floor stops the animation early, after this frame, even though
                    // the scroller itself has not finished.
                    if (minOffset > newCurrentOffset) {
                        newCurrentOffset = minOffset;
                        isOver = true;
                    }

                    // The delta is computed from the unclamped scroller value: from -100 to -130,
                    // onScroll receives 30, even if setOffset later clamps the offset.
                    int offset = (currentOffset != newCurrentOffset) ? currentOffset - newCurrentOffset : 0;
                    if (currentOffset != newCurrentOffset) {
                        setOffset(newCurrentOffset);
                    }

                    if (!mIsFreeFly) {
                        onScroll(offset);
                    }

                    if (!isOver) {
                        ViewCompat.postOnAnimation(SlideFrameLayout.this, FlingRunnable.this);
                    } else {
                        // The flag is cleared before the hook is called, so a hook that starts a
                        // new fly is not affected by the old state.
                        boolean isLastFreeFly = mIsFreeFly;
                        mIsFreeFly = false;

                        if (!isLastFreeFly) {
                            onFlyFinished();
                        }
                    }

                } else {
                    // Scroller finished: the flag resets, and the end hook fires for non-free
                    // flies only.
                    boolean isFreeFly = mIsFreeFly;
                    mIsFreeFly = false;

                    if (!isFreeFly) {
                        onFlyFinished();
                    }
                }
            }
        }
    }

    /**
     * 清除各层级的滚动范围缓存
     */
    protected void invalidateScrollRanges() {
        mLevelScrollRange.clear();
    }

    /**
     * Turns per-level heights into cumulative ranges. Example: level sums 0=100, 1=50 and 2=30
     * with a total pinBottom of 10 give range 2 = 40, range 1 = 80 and range 0 = 180. Gone
     * children add nothing.
     */
    private void ensureScrollRanges() {
        // 已经计算过了，就不用再重新计算了
        if (mLevelScrollRange.size() != 0) {
            return;
        }
        // 计算方法
        mLevelScrollRange.clear();
        mMaxLevel = 0;
        // 对各个层级View进行遍历，
        final int count = getChildCount();
        int pinBottom = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (!(child.getVisibility() == View.GONE)) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // View的高度+margin累加到所在层级
                final int childHeight = child.getMeasuredHeight();
                // SparseIntArray returns 0 for a level not yet seen, so the first child of a level
                // starts from zero, and a level with no child keeps 0 in the pass below.
                int curHeight = mLevelScrollRange.get(lp.level);
                mMaxLevel = mMaxLevel > lp.level ? mMaxLevel : lp.level;
                pinBottom += lp.pinBottom;
                mLevelScrollRange.put(lp.level, curHeight + childHeight + lp.topMargin + lp.bottomMargin);
            }
        }

        // 累计各层的高度，即level的scrollrange
        int accRange = 0;
        // Walks from the top level down, so each level's range includes all higher levels; the
        // pinBottom total is added only to the top level's own entry and is not carried into lower
        // levels.
        for (int i = mMaxLevel; i >= 0; i--) {
            accRange += mLevelScrollRange.get(i);
            // pinbottom只加在最高层级上
            mLevelScrollRange.put(i, i == mMaxLevel ? accRange + pinBottom : accRange);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured heights may change here, so the cached ranges are dropped and then rebuilt in
        // onLayout.
        invalidateScrollRanges();
        int maxChildWidth = 0;
        int maxHeight = 0;
        int state = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = maxHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            state = combineMeasuredStates(state, child.getMeasuredState());
        }

        // Account for padding too
        maxChildWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        // The height is passed to resolveSizeAndState with spec 0 (UNSPECIFIED), so the parent's
        // height limit is ignored and the full stacked height is reported.
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        // 高度不受父容器限制，取所有子view高度之和
        setMeasuredDimension(resolveSizeAndState(Math.max(maxChildWidth, getSuggestedMinimumWidth()), widthMeasureSpec, state), resolveSizeAndState(maxHeight, 0, state << MEASURED_HEIGHT_STATE_SHIFT));

        final int currentHeight = maxHeight;
        // Subclass hook fired before mLastHeight is updated, so during the hook mLastHeight still
        // holds the previous height.
        if (currentHeight != mLastHeight) {
            onHeightChanged();
        }

        mLastHeight = currentHeight;
    }


    protected void onHeightChanged() {

    }

    /**
     * 布局
     *
     * @param changed Frame布局中不会用到该参数
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取子view个数
        final int count = getChildCount();

        // 如果子view个数发生了变化就重新给list赋值
        if (mSortedViews.size() != count) {
            // The tuples are rebuilt only when the child count changes; otherwise they are reused
            // and refilled below.
            mSortedViews.clear();
            mLevelSortedViews.clear();
            for (int i = 0; i < count; i++) {
                ViewTuple newTuple = new ViewTuple();
                mSortedViews.add(newTuple);
                mLevelSortedViews.add(newTuple);
            }
        }

        // 轮询遍历view设置viewtaple中view的值
        for (int i = 0; i < count; i++) {
            // Reset and fill through mSortedViews only; because the tuples are shared,
            // mLevelSortedViews sees the same views.
            ViewTuple vt = mSortedViews.get(i);
            vt.clear();
            vt.view = getChildAt(i);
        }

        // Both lists are sorted every layout, since the positions or levels of the children may
        // have changed.
        Collections.sort(mSortedViews, sViewComparator);
        Collections.sort(mLevelSortedViews, sLevelComparator);

        layoutChildViews(l, t, r, b);
        // Runs after measuring and layout, since the ranges come from measured heights and
        // onMeasure emptied the cache.
        ensureScrollRanges();
        // child.layout resets the children to their unshifted positions, so the top is recorded as
        // the new baseline and the current offset is applied again.
        mLayoutTop = getTop();
        setOffset(mOffsetTop);
    }

    protected void layoutChildViews(int l, int t, int r, int b) {

        // Lays children out in position order, each below the previous one, and records in the
        // tuples the data that setOffset uses.
        int accTop = getPaddingLeft();
        int accRight = r - l - getPaddingRight();
        int accBottom = getPaddingTop();

        // Layout child views
        for (int i = 0, count = mSortedViews.size(); i < count; i++) {
            ViewTuple vt = mSortedViews.get(i);
            View child = vt.view;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Gone children are zeroed so that later passes treat them as having no height and no
            // shift.
            if (child.getVisibility() == View.GONE) {
                vt.start = 0;
                vt.height = 0;
                vt.level = lp.level;
                vt.pinBottom = 0;
                vt.offset = 0;
                continue;
            }
            child.layout(lp.leftMargin + accTop, lp.topMargin + accBottom, accRight - lp.rightMargin, lp.topMargin + accBottom + child.getMeasuredHeight());
            vt.start = accBottom;
            // The tuple height includes both margins; calChildrenOffset uses it as the most this
            // child can give up.
            vt.height = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            vt.level = lp.level;
            vt.pinBottom = lp.pinBottom;
            vt.offset = 0;
            accBottom += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    /**
     * Returns the range of level, capped at mMaxLevel; if that level has no entry, it steps down
     * to the nearest level below that has one, and returns 0 if none does.
     */
    public int getMaxRangeWithShowingLevel(int level) {
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        level = level > mMaxLevel ? mMaxLevel : level;
        int range = mLevelScrollRange.get(level);
        while (range == 0 && level >= 0) {
            range = mLevelScrollRange.get(--level);
        }
        return range;
    }

    /**
     * Like getMaxRangeWithShowingLevel but steps upward to the next level with a range; past
     * mMaxLevel the lookup yields 0.
     */
    public int getMinRangeWithShowingLevel(int level) {
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        int range = mLevelScrollRange.get(level);
        while (range == 0 && level <= mMaxLevel) {
            range = mLevelScrollRange.get(++level);
        }
        return range;
    }

    /**
     * Range minus the full height, for example 80 - 500 = -420, is the offset at which all content
     * of that level and above still shows.
     */
    public int getAlwaysShowLevelOffset(int level) {
        return getMaxRangeWithShowingLevel(level) - getHeight();
    }

    /**
     * Adding the top padding lets that much more stay visible: 80 - 500 + 20 gives -400.
     */
    public int getAboutToHideLevelOffset(int level) {
        return getMinRangeWithShowingLevel(level) - getHeight() + getPaddingTop();
    }

    public int getCurrentOffset() {
        return mOffsetTop;
    }

    /**
     * Applies an offset. The value is clamped, the children are spread by level, and then the
     * whole container moves so that its top equals mLayoutTop + offset: at a top of -50, an offset
     * of -80 moves it by -30.
     */
    public void setOffset(int newOffset) {
        // The hook compares the unclamped request, so it can fire even when clamping leaves the
        // offset unchanged.
        if (mOffsetTop != newOffset) {
            onOffsetChanged();
        }

        newOffset = constrainOffset(newOffset);
        // The distance to hide is positive: an offset of -120 gives 120 to share among the
        // children.
        int consumed = -newOffset;
        // calViewNewOffsetBefore adds to tempOffset, so both fields must start at 0 on each pass,
        // or shifts would pile up across calls.
        for (int i = 0, count = mLevelSortedViews.size(); i < count; i++) {
            ViewTuple vt = mLevelSortedViews.get(i);
            vt.newOffset = 0;
            vt.tempOffset = 0;
        }

        // 对各个子view在局部偏移，然后在整体偏移一部分
        calChildrenOffset(consumed);
        // 得到newOffset之后record下来
        mOffsetTop = newOffset;
        // 对所有的子v去做位移
        moveChildren();
        // 对整体进行偏移
        ViewCompat.offsetTopAndBottom(this, mOffsetTop - (getTop() - mLayoutTop));
        notifyScrollChanged();
        // The clip in dispatchDraw depends on mOffsetTop, so the view must redraw whenever the
        // offset changes.
        if (mStandaloneSearchBar) {
            invalidate();
        }

        // Identical offsets are not reported again, which avoids repeated callbacks from onLayout
        // or from flings that have stalled.
        if (mAppBarMoveListner != null && mOffsetTop != mLastOffsetTop) {
            mAppBarMoveListner.onAppBarMove(mOffsetTop);
            mLastOffsetTop = mOffsetTop;
        }
    }

    protected void onOffsetChanged() {

    }

    /**
     * Old and new scroll values are equal; the call exists to make onScrollChanged fire.
     */
    private void notifyScrollChanged() {
        // 这里的代码没有实质性作用，而是触发所有scroll listener的变化事件
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    /**
     * Children give up height in level order. Example: A (position 0, level 1, 100 px), B (1,
     * level 0, 50 px) and C (2, level 0, 40 px) with 120 consumed: B takes 50, so A gets +50; C
     * takes 40, so A and B get +40; A takes 30 and has nothing before it. The results are A 90, B
     * 40 and C 0, and after the -120 container shift every bottom lands at 70.
     */
    protected void calChildrenOffset(int consumed) {
        for (int i = 0, count = mLevelSortedViews.size(); i < count; i++) {
            ViewTuple vt = mLevelSortedViews.get(i);
            if (vt.view.getVisibility() != GONE) {
                // The pinned part of a child cannot be consumed, so it stays visible.
                int offset = Math.min(vt.height - vt.pinBottom, consumed);
                calViewNewOffsetBefore(vt, offset);
                consumed -= offset;
                if (consumed <= 0) {
                    return;
                }
            }
        }
    }

    public void setStandaloneSearchBar(boolean standalone) {
        mStandaloneSearchBar = standalone;
    }

    /**
     * The lower bound is the about-to-hide offset of the stay level, and 0 when no stay level is
     * set, so without setStayOnScreenLevel every offset clamps to 0. Example: height 500 and bound
     * -420: -600 gives -420, -100 stays, and 20 gives 0.
     */
    protected int constrainOffset(int position) {
        int offset = (mMinOffsetLevel != Integer.MAX_VALUE) ? getAboutToHideLevelOffset(mMinOffsetLevel) : 0;
        offset = Math.max(-getHeight(), offset);
        return position <= offset ? offset : (position >= 0 ? 0 : position);
    }

    /**
     * 停留在某一层级
     *
     * @param level
     */
    public void setStayOnScreenLevel(int level) {
        // Sets the level whose about-to-hide offset becomes the lower bound in constrainOffset.
        mMinOffsetLevel = level;
    }

    /**
     * 这个方法影响的才是实际的view偏移位置
     *
     * @param after
     * @param offset
     * @return
     */
    protected boolean calViewNewOffsetBefore(ViewTuple after, int offset) {
        // Adds offset to every visible child placed above after, pushing them down to cover it,
        // and returns whether any such child exists.
        boolean bAccumulate = false;
        for (int i = 0, count = mSortedViews.size(); i < count; i++) {
            ViewTuple vt = mSortedViews.get(i);
            if (vt.view.getVisibility() != GONE) {
                if (vt == after) {
                    return bAccumulate;
                }
                bAccumulate = true;

                // tempOffset carries the total from earlier calls in the same setOffset pass, so
                // each call adds to it.
                vt.newOffset = vt.tempOffset + offset;
                vt.tempOffset = vt.newOffset;
            }
        }

        return bAccumulate;
    }

    /**
     * 对子view进行了节点信息的变化
     */
    private void moveChildren() {
        // Moves each child by the change from its applied offset to its new one. A child whose
        // bottom would rise above its pinBottom in parent coordinates (bottom plus mOffsetTop) is
        // pushed back down to it.
        for (int i = 0, count = mSortedViews.size(); i < count; i++) {
            ViewTuple vt = mSortedViews.get(i);
            if (vt.view.getVisibility() == GONE) {
                continue;
            }

            // Unchanged children are skipped, so the pin check runs only for children that moved.
            if (vt.newOffset != vt.offset) {
                // 设置当前的边界
                ViewCompat.offsetTopAndBottom(vt.view, vt.newOffset - vt.offset);
                vt.offset = vt.newOffset;
                // 当整体偏移高度>阈值时，取消当前的偏移
                if (vt.pinBottom > 0 && (vt.view.getBottom() + mOffsetTop) < vt.pinBottom) {
                    // This expression adds the shortfall to vt.offset, which has just been updated,
                    // and the next line applies the difference from that same updated value.
                    vt.newOffset = vt.pinBottom - (vt.view.getBottom() + mOffsetTop) + vt.offset;
                    ViewCompat.offsetTopAndBottom(vt.view, vt.newOffset - vt.offset);
                    vt.offset = vt.newOffset;
                }
            }
        }

        notifyScrollChanged();
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params span the width and wrap their height, at level, position
        // and pinBottom 0.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are replaced through
        // generateLayoutParams(ViewGroup.LayoutParams), which sets level, position and pinBottom
        // to 0.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * 内部类
     */
    protected static class ViewTuple {
        /**
         * The child this tuple tracks; it is null after clear until onLayout assigns it.
         */
        public View view;
        /**
         * Shift already applied to the view with offsetTopAndBottom; it returns to 0 after each
         * layout.
         */
        public int offset = 0;
        /**
         * Shift computed in the current setOffset pass; moveChildren applies the difference from
         * offset.
         */
        public int newOffset = 0;
        /**
         * Top of the child's slot before margins, as recorded during layout.
         */
        public int start;
        public int height;
        public int level;
        public int pinBottom;
        /**
         * Running total for one setOffset pass; it is reset there before calChildrenOffset runs.
         */
        public int tempOffset = 0;

        static {
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }

        /**
         * newOffset is left as is; setOffset resets it before each use.
         */
        public void clear() {
            pinBottom = offset = start = height = level = tempOffset = 0;
            view = null;
        }
    }

    /**
     * A single listener; a new call replaces the previous one, and null turns notifications off.
     */
    public void setAppBarMoveListner(AppBarMoveListner appBarMoveListner) {
        mAppBarMoveListner = appBarMoveListner;
    }
}
