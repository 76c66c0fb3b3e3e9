/*
 * A collapsible header that CoordinatorLayout drives through its nested Behavior, paired with a
 * scrolling list (the partner) so that the two move together. Drags on the header go to the
 * partner as scrollBy calls. The partner reports its own scrolling back through
 * onPartnerScrollStart, onPartnerScrolled and onPartnerScrollEnd, which move the header offset
 * between the fold, off-screen and pin levels. When a fly or touch ends, the header either snaps
 * to pin or off screen (auto snap) or flies to the partner's leading item. Offset and height
 * changes go to a Delegate, and a task queued with setRequestLayoutInDraw runs once during the
 * next draw.
 */
package com.alibaba.wireless.dpl.component.multilayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.wireless.R;

/**
 * The annotation makes CoordinatorLayout attach a HeaderLayout.Behavior to this view without one
 * being declared in layout XML.
 */
@CoordinatorLayout.DefaultBehavior(HeaderLayout.Behavior.class)
public class HeaderLayout extends SlideFrameLayout {

    /**
     * The offset getters may return Integer.MAX_VALUE to mean there is no such item, and every
     * caller in this class checks for it before using the value.
     */
    public interface AppBarPartner {

        @Nullable
        HeaderLayout getPartner();

        /**
         * set partner, or make partnership
         *
         * @param partner
         */
        void setPartner(@Nullable HeaderLayout partner);

        /**
         * when the item before pin level become leading item, return its offset to make list pin leading list item to the top
         *
         * @return leading item offset
         */
        int getLeadingItemOffset();

        /**
         * when the item pin to bottom is trailing item, return its offset to let partner layout fold most possible
         *
         * @return trailing item offset
         */
        int getBottomItemOffset();

        /**
         * scroll dy pixels quickly
         *
         * @param dx
         * @param dy
         */
        void scrollBy(int dx, int dy);

        /**
         * stop current scroller from list
         */
        void stopScroll();

        /**
         * Consulted by Behavior.canDragView; returning false blocks header dragging even when no
         * child sets stopScroll.
         */
        boolean canHeaderDrag();
    }

    /**
     * Offset changes and height changes are both reported through this single callback.
     */
    public interface Delegate {

        void onAppBarOffsetChanged();
    }

    /**
     * fully folded level
     */
    public static final int LEVEL_FOLD = 0;

    /**
     * off screen part offset, free fly stop levels, mostly used for list container which partner with
     * it
     */
    public static final int LEVEL_OFF_SCREEN = LEVEL_FOLD + 1;

    /**
     * @see #setStayOnScreenLevel(int)
     * <p>
     * first meaningful but not invisible part level
     */
    public static final int LEVEL_PIN = LEVEL_OFF_SCREEN + 1;

    /**
     * banner part level
     */
    public static final int LEVEL_BANNER = LEVEL_PIN + 1;

    /**
     * error tip part level
     */
    public static final int LEVEL_ERROR_TIP = LEVEL_BANNER + 1;

    public static final int POSITION_BOTTOM = 100;

    private static final String LOG_TAG = "SearchAppBarLayout";

    private Delegate mDelegate;

    private AppBarPartner mPartner;

    /**
     * When true, the end of a fly or of a partner scroll snaps to pin or off screen; when false, a
     * finished fly only runs trySnapToListTop.
     */
    private boolean mAutoSnap = false;
    /**
     * Set by setRequestLayoutInDraw, run at most once by onDraw, then cleared.
     */
    private Runnable mDelayedTask;

    /**
     * Sum of dy since the last onPartnerScrollStart, used to detect a direction reversal after a
     * long scroll.
     */
    protected int mAccumulatedDy;
    /**
     * Pixel distance past which a reversal is ignored; it defaults to one millimetre of screen.
     */
    protected int mLockThreshold;

    public HeaderLayout(Context context) {
        super(context);
        setStayOnScreenLevel(HeaderLayout.LEVEL_PIN);
        initDimension(context);
        // ViewGroups skip onDraw by default, so without this the delayed task would never run.
        setWillNotDraw(false);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStayOnScreenLevel(HeaderLayout.LEVEL_PIN);
        initDimension(context);
        setWillNotDraw(false);
    }

    private void initDimension(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_MM converts with xdpi / 25.4; at an xdpi of 320 that is about 12.6,
        // truncated to 12 px.
        mLockThreshold = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, 1, metrics);
    }

    /**
     * Returns low when amount is below low, otherwise high when it is above high; e.g. (5, 0, 3)
     * gives 3 and (-2, 0, 3) gives 0.
     */
    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * set auto snap top or bottom after free fly finished
     *
     * @param autoSnap
     */
    public void setAutoSnap(boolean autoSnap) {
        this.mAutoSnap = autoSnap;
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    public void setLockThreshold(int threshold) {
        mLockThreshold = threshold;
    }

    public void setPartner(AppBarPartner partner) {
        this.mPartner = partner;
    }

    /**
     * Moves to the larger of the partner's leading item offset and the level's about-to-hide
     * offset, so the header never folds past that level; starting from MIN_VALUE lets the level
     * offset win when there is no leading item.
     */
    public void foldAsMuchAsPossible(int stayOnScreenLevel) {
        int scrollToOffset = Integer.MIN_VALUE;
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            scrollToOffset = mPartner.getLeadingItemOffset();
        }
        int finalOffset = getAboutToHideLevelOffset(stayOnScreenLevel);
        scrollToOffset = Math.max(scrollToOffset, finalOffset);

        setOffset(scrollToOffset);
    }

    /**
     * Returns false as soon as any child that is not GONE has stopScroll set; with no children it
     * returns true.
     */
    public boolean canScroll() {
        boolean canScroll = true;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof HeaderLayout.LayoutParams) {
                if (((HeaderLayout.LayoutParams) lp).stopScroll) {
                    canScroll = false;
                    break;
                }
            }
        }
        return canScroll;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The task is cleared even when it throws, so a failing task is logged once and not
        // retried on later frames.
        if (mDelayedTask != null) {
            try {
                mDelayedTask.run();
            } catch (Exception e) {
                Log.e(LOG_TAG, "mDelayedTask err", e);
            }
            mDelayedTask = null;
        }
    }

    /**
     * invalidate forces the draw that runs the task; a second call before that draw replaces the
     * first task.
     */
    public void setRequestLayoutInDraw(Runnable delayedTask) {
        mDelayedTask = delayedTask;
        invalidate();
    }

    @Override
    public void onOffsetChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    @Override
    public void onHeightChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }

    public AppBarPartner getPartner() {
        return mPartner;
    }

    public void snapToPartnerTop() {
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            int topOffset = mPartner.getLeadingItemOffset();
            setOffset(topOffset);
        }
    }

    /**
     * Called at the start of each partner scroll, so the reversal check measures only the current
     * gesture.
     */
    public void onPartnerScrollStart() {
        mAccumulatedDy = 0;
    }

    public void onPartnerScrolled(int dy, boolean isFullyScrolled, int listChildAtZeroTop) {
        mAccumulatedDy += dy;
        // After more than mLockThreshold of travel in one direction, a step in the opposite
        // direction is zeroed, so a small reversal does not move the header.
        if ((mAccumulatedDy > mLockThreshold && dy < 0) ||
                (mAccumulatedDy < -mLockThreshold && dy > 0)) {
            dy = 0;
        }

        // The header heads for the off-screen level, or for full fold when the list is at its end
        // and its first child's top has reached the off-screen offset.
        int targetOffset = HeaderLayout.LEVEL_OFF_SCREEN;
        if (isFullyScrolled) {
            if (listChildAtZeroTop >= getAboutToHideLevelOffset(targetOffset)) {
                targetOffset = HeaderLayout.LEVEL_FOLD;
            }
        }

        int currentTop = getCurrentOffset();
        // The lower clamp is the pin offset, raised to the first child's top when the list is at
        // its end.
        int bottom = getAboutToHideLevelOffset(HeaderLayout.LEVEL_PIN);
        if (isFullyScrolled) {
            bottom = Math.max(listChildAtZeroTop, bottom);
        }
        int top = 0;
        int expectedOffset = getAboutToHideLevelOffset(targetOffset);
        // Suppose pin is -300 and off screen is -100. At current -200 with dy -20, top becomes
        // -100 and the result is -180; with dy +20 it is -220; at current -50 with dy -20, dy
        // flips to 20 and the result is -70.
        if (dy <= 0) {
            if (currentTop > expectedOffset) {
                dy = -dy;
            } else {
                top = expectedOffset;
            }
        }

        setOffset(constrain(currentTop - dy, bottom, top));
    }

    /**
     * Lowest offset the header may reach while dragging or flying: the pin offset, or current
     * minus the bottom item offset if higher; e.g. current -100 and bottom item 100 give -200,
     * which beats a pin of -300.
     */
    private int scrollOffsetMin() {
        AppBarPartner partner = getPartner();
        int legalAlwaysOnScreenMinOffset = getAboutToHideLevelOffset(HeaderLayout.LEVEL_PIN);
        if (partner == null) {
            return legalAlwaysOnScreenMinOffset;
        }

        int viewTop = partner.getBottomItemOffset();
        if (viewTop == Integer.MAX_VALUE) {
            return legalAlwaysOnScreenMinOffset;
        }
        int pixels = getCurrentOffset() - viewTop;
        return Math.max(legalAlwaysOnScreenMinOffset, pixels);
    }

    @Override
    public int getMinFlyScrollOffset() {
        return scrollOffsetMin();
    }

    /**
     * The list is stopped before scrolling so a running fling does not fight the new scroll.
     */
    @Override
    public void onScroll(int dy) {
        if (mPartner != null) {
            mPartner.stopScroll();
            mPartner.scrollBy(0, dy);
        }
    }

    /**
     * Also called by Behavior.onTouchFinished when the release starts no fling.
     */
    @Override
    public void onFlyFinished() {
        if (mAutoSnap) {
            trySnapToPinOrOffScreen(0);
        } else {
            trySnapToListTop();
        }
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void trySnapToPinOrOffScreen(int rollDy) {
        if (!mAutoSnap) {
            return; // when auto snap not set, header stay when finger leaves screen
        }
        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }

        int pinedOffset = getAboutToHideLevelOffset(HeaderLayout.LEVEL_PIN);
        int offScreenOffset = getAboutToHideLevelOffset(HeaderLayout.LEVEL_OFF_SCREEN);
        int viewTop = partner.getLeadingItemOffset();
        if (viewTop != Integer.MAX_VALUE) {
            // The pin target is raised to the partner's leading item offset when that is higher.
            pinedOffset = Math.max(viewTop, pinedOffset);
        }

        /*
         * without a direction, fly to whichever of the pin and off screen offsets is nearer
         */
        if (rollDy == 0) {
            int currentTop = getCurrentOffset();
            int distanceToPinEnd = currentTop - pinedOffset;
            int distanceToOffScreen = offScreenOffset - currentTop;
            // A tie goes off screen; with pin -300, off screen -100 and current -200 both
            // distances are 100, so the header flies to -100.
            if (distanceToPinEnd >= distanceToOffScreen) {
                freeFlyTo(offScreenOffset);
            } else {
                freeFlyTo(pinedOffset);
            }
        } else if (rollDy < 0) {
            freeFlyTo(offScreenOffset);
        } else if (rollDy > 0) {
            freeFlyTo(pinedOffset);
        }
    }

    /**
     * Flies only toward a leading item that sits above the current offset and never moves the
     * header the other way.
     */
    private void trySnapToListTop() {
        AppBarPartner partner = getPartner();
        if (partner == null) {
            return;
        }
        int viewTop = partner.getLeadingItemOffset();
        if (viewTop != Integer.MAX_VALUE) {
            if (viewTop > getCurrentOffset()) {
                freeFlyTo(viewTop);
            }
        }
    }

    /**
     * A negative rollDy flies off screen, a positive one to pin and zero to the nearer of the two;
     * nothing happens unless auto snap is on and a partner is set.
     */
    public void onPartnerScrollEnd(int rollDy) {
        trySnapToPinOrOffScreen(rollDy);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams(ViewGroup.LayoutParams) when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    public HeaderLayout.LayoutParams generateDefaultLayoutParams() {
        return new HeaderLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public HeaderLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new HeaderLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public HeaderLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new HeaderLayout.LayoutParams(p);
    }

    /**
     * Connects CoordinatorLayout touch handling to the header, taking drag limits from
     * scrollOffsetMin and sending drag movement to the partner list.
     */
    public static class Behavior extends HeaderBehavior<HeaderLayout> {

        public Behavior() {
            super();
        }

        @SuppressWarnings("unused")
        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onScroll(int dy, HeaderLayout layout) {
            AppBarPartner partner = layout.getPartner();
            if (partner != null) {
                partner.stopScroll();
                partner.scrollBy(0, dy);
            }
        }

        @Override
        public int getMaxDragOffset(HeaderLayout view) {
            // Drags stop at the same lowest offset that free flying uses.
            return view.scrollOffsetMin();
        }

        @Override
        public int getScrollRangeForDragFling(HeaderLayout view) {
            // The fling range is the negated lowest offset; e.g. -300 gives a range of 300 px.
            return -view.scrollOffsetMin();
        }

        @Override
        public boolean canDragView(HeaderLayout view) {
            // Dragging needs both the partner's permission (given when there is no partner) and no
            // visible child setting stopScroll.
            boolean test1 = true;
            boolean test2 = true;
            if (view.getPartner() != null) {
                test1 = view.getPartner().canHeaderDrag();
            }
            test2 = view.canScroll();
            return test1 && test2;
        }

        @Override
        public void onTouchDown(HeaderLayout child) {
            // Stops any list fling when a finger lands on the header, so the two do not move
            // against each other.
            AppBarPartner partner = child.getPartner();
            if (partner != null) {
                partner.stopScroll();
            }
        }

        @Override
        public void onTouchFinished(HeaderLayout child) {
            // When the release started a fling, the snap runs later from the fly's own end
            // instead.
            if (!child.isFling()) {
                child.onFlyFinished();
            }
        }
    }

    /**
     * Adds the layout_stopScroll child attribute, which canScroll reads to block header dragging.
     */
    public static class LayoutParams extends SlideFrameLayout.LayoutParams {

        public boolean stopScroll = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // layout_stopScroll defaults to false; recycle releases the TypedArray after the
            // single read.
            TypedArray a = c.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.HeaderLayout_LayoutParams, 0, 0);

            stopScroll = a.getBoolean(R.styleable.HeaderLayout_LayoutParams_layout_stopScroll, false);
            a.recycle();
        }

        /**
         * Constructors used from code leave stopScroll false.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }
}
