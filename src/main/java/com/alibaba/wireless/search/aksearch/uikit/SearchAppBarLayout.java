/*
 * Moves a search header up and down in step with a scrolling list, its partner, within offset
 * bounds taken from hide levels of the base slide layout. The list reports scroll start, each
 * delta and the end velocity through onPartnerScrollStart, onPartnerScrolled and
 * onPartnerScrollEnd. The header then clamps its offset and, with auto snap on, flies to the pin
 * or off-screen level. The other way round, drags on the header go through the nested Behavior and
 * onScroll, which stop the partner and scroll it by the same delta. Offset and height changes both
 * reach a single Delegate, and a visible child whose layout params set stopScroll blocks dragging.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Scrolling logic is moved to {@link CoordinatorLayout.Behavior}
 */
@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {
    static {
        Dog.watch(538, "com.alibaba.wireless:divine_search");
    }

    private static final String LOG_TAG = "SearchAppBarLayout";

    // levels the AppBarLayout can hide to
    public static final int LEVEL_FOLD = 0;
    public static final int LEVEL_OFF_SCREEN = 1;
    public static final int LEVEL_PIN = 2;
    public static final int LEVEL_BANNER = 3;
    public static final int LEVEL_ERROR_TIP = 4;

    // the position of the AppBarLayout
    public static final int POSITION_BOTTOM = 100;

    /**
     * Receives one callback for both offset changes and height changes, so a listener cannot tell
     * which of the two happened.
     */
    public interface Delegate {
        void onAppBarOffsetChanged();
    }

    /**
     * Callers treat Integer.MAX_VALUE from getLeadingItemOffset or getBottomItemOffset as no
     * answer, and then either fall back to level offsets alone or skip the move.
     */
    public interface AppBarPartner {
        /**
         * @return the app bar layout bound to this partner
         */
        @Nullable
        SearchAppBarLayout getPartner();

        void setPartner(@Nullable SearchAppBarLayout toolBarLayout);

        void scrollBy(int baseDx, int baseDy);

        /**
         * @return Return the offset of the top item of the list
         * return Integer.MAX_VALUE if you can not return in time
         */
        int getLeadingItemOffset();

        /**
         * @return Return the offset from the start of the appBarLayout to the bottom of the last item in the list
         */
        int getBottomItemOffset();

        /**
         * stop the current scroll
         */
        void stopScroll();

        /**
         * @return When it returns false, the toolbar cannot be dragged
         */
        boolean canHeaderDrag();
    }

    private Delegate mDelegate;

    /**
     * accumulated scroll distance beyond which a reversed scroll direction is ignored
     */
    private int mLockThreshold;
    /**
     * Running sum of partner scroll deltas since onPartnerScrollStart; once it passes
     * mLockThreshold in one direction, steps in the opposite direction are dropped.
     */
    private int mAccumulatedDy;

    /**
     * true means appBar will snap to pin or off screen when scrolling ends
     */
    private boolean mAutoSnap = false;

    public SearchAppBarLayout(Context context) {
        super(context);
        setStayOnScreenLevel(LEVEL_PIN);
        initDimension(context);
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is where the delayed
        // task runs.
        setWillNotDraw(false);
    }

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStayOnScreenLevel(LEVEL_PIN);
        initDimension(context);
        setWillNotDraw(false);
    }

    private Runnable mDelayedTask;

    // the task is run once during the next draw instead of immediately
    public void setRequestLayoutInDraw(Runnable runnable) {
        mDelayedTask = runnable;
        // Invalidating forces a draw pass so the stored task actually runs; if this is called
        // twice before a draw, only the latest task is kept.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The task is cleared after running even if it threw, so a task that calls
        // setRequestLayoutInDraw from inside run has its new task discarded.
        if (mDelayedTask != null) {
            try {
                mDelayedTask.run();
            } catch (Exception e) {
                Log.e(LOG_TAG, "mDelayedTask err", e);
            }
            mDelayedTask = null;
        }
    }

    private void initDimension(Context context) {
        // Two millimetres converted to pixels for this display, so the lock threshold is the same
        // physical distance at every screen density.
        mLockThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, context.getResources().getDisplayMetrics());
    }

    /**
     * when true , AppBarLayout will snap to full hidden or pin
     */
    public void setAutoSnap(boolean isAutoSnap) {
        mAutoSnap = isAutoSnap;
    }

    public void setDelegate(Delegate d) {
        mDelegate = d;
    }

    public void setPartner(AppBarPartner appBarPartner) {
        mPartner = appBarPartner;
    }

    public AppBarPartner getPartner() {
        return mPartner;
    }

    public void snapToPartnerTop() {
        // Integer.MAX_VALUE means the partner cannot report its top yet, so the header stays where
        // it is.
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            setOffset(mPartner.getLeadingItemOffset());
        }
    }

    //partner相对于appbarlayout的偏移量决定appbarlayout最大可以显示的内容
    public void foldAsMuchAsPossible(int hideLevel) {
        // Integer.MIN_VALUE makes the max below pick the level offset whenever the partner is
        // absent or cannot answer; otherwise the larger wins, e.g. partner -30 and level -120
        // gives -30.
        int partnerOffset = Integer.MIN_VALUE;
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            partnerOffset = mPartner.getLeadingItemOffset();
        }
        setOffset(Math.max(partnerOffset, getAboutToHideLevelOffset(hideLevel)));
    }

    @Override
    protected void onOffsetChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    @Override
    protected void onHeightChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    public void onPartnerScrollStart() {
        // Resetting here makes the direction lock apply per gesture rather than carry over between
        // gestures.
        mAccumulatedDy = 0;
    }

    //区分底部和列表底部
    //mPartner getLeadingItemOffset结果形如：1.列表数据在一页 list bottom 2.列表数据不在一页 列表top
    //当列表数据不在一页，且滑动到list bottom 反而需要当作底部处理
    public void onPartnerScrolled(int baseDy, boolean isListBottom, int listTopOffset) {

        //小阈值
        mAccumulatedDy += baseDy;
        // Example with a threshold of 20: deltas 15 and 10 sum to 25; a next delta of -3 leaves
        // the sum at 22, still above 20, so the step is set to zero, though it still counts toward
        // the sum.
        if ((mAccumulatedDy > mLockThreshold && baseDy < 0)
                || (mAccumulatedDy < -mLockThreshold && baseDy > 0)) {
            baseDy = 0;
        }

        // 当列表顶部和底部加起来不足一屏（包含刚好一屏）时 滑动的低限是非listBottom
        int lowestLevel = LEVEL_OFF_SCREEN;
        // The bound relaxes to the fold level only at the list bottom, and only when the list top
        // offset is not less than the off-screen offset.
        if (isListBottom && listTopOffset >= getAboutToHideLevelOffset(lowestLevel)) {
            lowestLevel = LEVEL_FOLD;
        }
        int currentOffset = getCurrentOffset();
        int lowestOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        // At the list bottom the lower bound is raised to the list top offset, so the header
        // offset never drops below it.
        if (isListBottom) {
            // 顶部限制
            lowestOffset = Math.max(listTopOffset, lowestOffset);
        }

        int highestOffset = getAboutToHideLevelOffset(lowestLevel);

        // Positive deltas may move the offset anywhere between the lower bound and zero; a
        // non-positive delta is capped at the hide-level offset unless the header already sits
        // above that cap.
        if (baseDy > 0) {
            highestOffset = 0;
        } else if (currentOffset > highestOffset) {
            //scroll to up
            baseDy = -baseDy;
            highestOffset = 0;
        }
        // constrain clamps to [low, high]; e.g. current -40, delta 30, bounds -60 and 0 gives -70,
        // clamped to -60.
        int newTop = constrain(currentOffset - baseDy, lowestOffset, highestOffset);
        setOffset(newTop);

    }

    public void onPartnerScrollEnd(int yvel) {
        trySnapToPinOrOffScreen(yvel);
    }

    private void trySnapToPinOrOffScreen(int yvel) {
        if (!mAutoSnap) {
            return;
        }

        AppBarPartner appBarPartner = getPartner();
        if (appBarPartner == null) {
            return;
        }

        // 当列表顶部和底部加起来不足一屏（包含刚好一屏）时，list bottom统一当成非底部
        int lowestLevelOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        int highestLevelOffSet = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);
        int leadingItemOffset = appBarPartner.getLeadingItemOffset();
        // Integer.MAX_VALUE skips the list limit; otherwise the pin bound is raised to the list
        // top offset when that is larger.
        if (leadingItemOffset != Integer.MAX_VALUE) {
            lowestLevelOffset = Math.max(leadingItemOffset, lowestLevelOffset);
        }
        // At rest the header snaps to the nearer bound, ties going to the off-screen level: offset
        // -50 between -100 and -20 is 50 from the lower and 30 from the upper, so it flies to -20.
        if (yvel == 0) {
            int offset = getCurrentOffset();
            int distanceToLowestLevel = offset - lowestLevelOffset;
            int distanceTohighestLevel = highestLevelOffSet - offset;
            if (distanceToLowestLevel >= distanceTohighestLevel) {
                freeFlyTo(highestLevelOffSet);
            } else {
                freeFlyTo(lowestLevelOffset);
            }
        } else if (yvel < 0) {
            freeFlyTo(highestLevelOffSet);
        } else if (yvel > 0) {
            freeFlyTo(lowestLevelOffset);
        }
    }

    @Override
    protected void onScroll(int baseDy) {
        // Any running partner scroll is stopped before the header's drag delta is passed on, and
        // the partner is then scrolled by that same delta.
        if (mPartner != null) {
            mPartner.stopScroll();
            mPartner.scrollBy(0, baseDy);
        }
    }

    @Override
    protected void onFlyFinished() {
        // Auto snap settles on the nearer of pin and off-screen by passing zero velocity; without
        // it the header flies only when the list top offset is greater than the current offset.
        if (mAutoSnap) {
            trySnapToPinOrOffScreen(0);
        } else {
            trySnapToListTop();
        }
    }

    private void trySnapToListTop() {
        AppBarPartner appBarPartner = getPartner();
        if (appBarPartner == null) {
            return;
        }

        int pos = appBarPartner.getLeadingItemOffset();
        if (pos != Integer.MAX_VALUE && pos > getCurrentOffset()) {
            freeFlyTo(pos);
        }
    }

    /**
     * Set through setPartner; while null, snapping, drag forwarding and the list-based drag bound
     * are all skipped.
     */
    private AppBarPartner mPartner;

    public boolean canScroll() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            // GONE children are ignored; any other child carrying this class's LayoutParams with
            // stopScroll set makes the header unscrollable.
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ViewGroup.LayoutParams childLp = child.getLayoutParams();
            if (childLp instanceof LayoutParams && ((LayoutParams) childLp).stopScroll)
                return false;
        }
        return true;
    }

    @Override
    protected int getMinFlyScrollOffset() {
        return scrollOffsetMin();
    }

    // min offset limited by the pin level and the bottom of the partner list
    private int scrollOffsetMin() {
        SearchAppBarLayout.AppBarPartner partner = getPartner();
        int minOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        if (partner == null)
            return minOffset;
        int listBottomOffset = partner.getBottomItemOffset();
        if (listBottomOffset == Integer.MAX_VALUE) {
            return minOffset;
        }

        // The bound is max(pin offset, current - list bottom), e.g. pin -150, current -40, list
        // bottom 60 gives max(-150, -100) = -100.
        minOffset = Math.max(minOffset, getCurrentOffset() - listBottomOffset);
        return minOffset;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false here makes ViewGroup convert foreign params through
        // generateLayoutParams(ViewGroup.LayoutParams), where stopScroll starts false.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    public static class LayoutParams extends SlideFrameLayout.LayoutParams {
        static {
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }


        /**
         * when true , the AppBarLayout can not be scrolled or dragged
         */
        public boolean stopScroll = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int offsetX, int offsetY) {
            super(width, height, offsetX, offsetY);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // stopScroll comes from the layout_stopScroll attribute, false when absent; the
            // TypedArray is recycled right after reading.
            TypedArray a = c.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchAppBarLayout_LayoutParams, 0, 0);
            stopScroll = a.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Behavior of search header
     */
    public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
        static {
            Dog.watch(538, "com.alibaba.wireless:divine_search");
        }

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onTouchDown(SearchAppBarLayout head) {
            SearchAppBarLayout.AppBarPartner partner = head.getPartner();
            if (partner != null) {
                partner.stopScroll();
            }
        }

        @Override
        protected void onScroll(int baseDy, SearchAppBarLayout head) {
            SearchAppBarLayout.AppBarPartner partner = head.getPartner();
            if (partner != null) {
                partner.stopScroll();
                partner.scrollBy(0, baseDy);
            }
        }

        @Override
        protected boolean canDragView(SearchAppBarLayout view) {
            // Dragging needs the partner's consent, when one is set, and no visible child with
            // stopScroll; a missing partner counts as consent.
            boolean ret = true;
            if (view.getPartner() != null) {
                ret = view.getPartner().canHeaderDrag();
            }
            if (view.canScroll() && ret) {
                ret = true;
            } else {
                ret = false;
            }
            return ret;
        }

        @Override
        protected int getMaxDragOffset(SearchAppBarLayout view) {
            // Both drag limits come from scrollOffsetMin; the fling range is its negation, a
            // positive distance whenever that minimum is negative.
            return view.scrollOffsetMin();
        }

        @Override
        protected int getScrollRangeForDragFling(SearchAppBarLayout view) {
            return -view.scrollOffsetMin();
        }

        @Override
        protected void onTouchFinished(SearchAppBarLayout head) {
            // not invoked by fling
            if (!head.isFling()) {
                head.onFlyFinished();
            }
        }
    }

}
