/*
 * Horizontal pager whose pages wrap around: children sit side by side at multiples of the view
 * width, scrolling past the last page shows the first, and scrolling before the first shows the
 * last. onInterceptTouchEvent decides when a horizontal drag starts, onTouchEvent moves a target
 * offset mTouchX, and computeScroll eases the real scroll toward that target. On release,
 * snapToScreen starts a Scroller animation toward a page index that may be -1 or the child count.
 * When that animation ends, computeScroll jumps to the matching real page, and dispatchDraw draws
 * the neighbouring page shifted by the total width so the seam does not show.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CycViewScroller extends FrameLayout {
    /**
     * Static, so every instance shares the slop; each new instance sets both fields from the
     * scaled touch slop.
     */
    private static int mDefaultSlop;
    private static int mTouchSlop;
    private static final int INVALID_POINTER = -1;
    private static final int SNAP_VELOCITY = 600;
    private static final int INVALID_SCREEN = -999;

    /**
     * Fling speed in pixels per second at which the snap duration grows by
     * FLING_VELOCITY_INFLUENCE times its base value; slower flings lengthen it more.
     */
    private static final float BASELINE_FLING_VELOCITY = 2500.f;
    private static final float FLING_VELOCITY_INFLUENCE = 0.4f;

    private static final float NANOTIME_DIV = 1000000000.0f;
    private static final float SMOOTHING_SPEED = 0.75f;
    /**
     * Negative, because ln(0.75) is below zero, so exp(elapsed / SMOOTHING_CONSTANT) in
     * computeScroll falls from 1 toward 0; 16 ms after the last touch update it equals 0.75.
     */
    private static final float SMOOTHING_CONSTANT = (float) (0.016 / Math.log(SMOOTHING_SPEED));;
    /**
     * mSmoothingTime is the time in seconds of the last change to mTouchX, and mTouchX is the
     * scroll offset the drag is heading toward.
     */
    private float mSmoothingTime;
    private float mTouchX;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private ViewScroller.ScrollToScreenCallback scrollToScreenCallback;

    private float mLastMotionX;
    private float mLastMotionY;

    private int mActivePointerId = INVALID_POINTER;
    private boolean mFirstLayout = true;

    /**
     * Page chosen by the latest snap, kept until its animation ends; INVALID_SCREEN means no snap
     * is pending. It may be -1 or getChildCount(), the wrapped positions at either end.
     */
    private int mNextScreen = INVALID_SCREEN;

    private Scroller mScroller;

    private int mTouchState = TOUCH_STATE_REST;

    private boolean isDisable = false;

    private int mDefaultScreen = 0;

    private int mCurrentScreen;
    private VelocityTracker mVelocityTracker;

    private int mMaximumVelocity;
    private int layoutBottom;
    private boolean isLock;

    static {
        ReportUtil.addClassCallTime(-132803821);
    }

    public CycViewScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycViewScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop=configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        initView();
    }

    /**
     * Gets a pooled tracker on first use and feeds it every event seen by either touch method, so
     * the velocity read at ACTION_UP covers the whole drag.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    /**
     * Three cases, checked in order: a running Scroller animation drives the scroll, a snap that
     * has just finished settles mCurrentScreen, and otherwise a live drag eases toward mTouchX.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Keeping mTouchX in step with the animation means a drag that starts mid-animation
            // eases from the current position, not from an old target.
            mTouchX = mScroller.getCurrX();
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            /**
             * refresh current screen.
             */
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            // Position -1 sits at x = -width and shows the last page drawn shifted, so jumping to
            // the last page's real offset shows the same pixels; with 3 pages of width 100, x =
            // -100 becomes 200.
            if (mNextScreen == -1) {
                mCurrentScreen = getChildCount() - 1;
                scrollTo(mCurrentScreen * getWidth(), getScrollY());
            } else if (mNextScreen == getChildCount()) {
                // Position getChildCount() shows the first page drawn past the end, so the real
                // first page at x = 0 looks the same.
                mCurrentScreen = 0;
                scrollTo(0, getScrollY());
            } else {
                mCurrentScreen = Math.max(0, Math.min(mNextScreen, getChildCount() - 1));
            }
            mNextScreen = INVALID_SCREEN;
        } else if (mTouchState == TOUCH_STATE_SCROLLING) {
            final float now = System.nanoTime() / NANOTIME_DIV;
            // Example: with a 40 px gap, 16 ms after the last move e is 0.75 and the scroll moves
            // 30 px; right at the update e is 1 and the whole gap closes.
            final float e = (float) Math.exp((now - mSmoothingTime) / SMOOTHING_CONSTANT);
            final float dx = mTouchX - getScrollX();
            super.scrollTo(getScrollX() + (int)(dx * e), getScrollY());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At rest only the current page is drawn. During a drag or a pending snap, the page under
        // the left edge (pre) and the page after it (next) are drawn, found from the scroll offset
        // measured in pages.
        boolean restore = false;
        if (mTouchState == TOUCH_STATE_SCROLLING || mNextScreen != INVALID_SCREEN) {
            restore = true;
        }
        else {
            restore = false;
        }

        if (!restore) {
            drawChild(canvas, getChildAt(mCurrentScreen), getDrawingTime());
        } else {
            final long drawingTime = getDrawingTime();
            final int width = getWidth();
            float floatTouchX = (float)getScrollX() / width;
            final int childCount = getChildCount();

            int pre;
            int next;
            boolean isPrev;
            // Left of page 0 (negative scroll) the visible pair is the last page followed by page
            // 0; isPrev false marks that the wrap is on the left side.
            if (floatTouchX < 0) {
                pre = childCount - 1;
                next = 0;
                isPrev = false;
            }
            else {
                // Example with 3 pages of width 100 and scrollX 250: the offset is 2.5, pre is 2,
                // and next wraps to 0 with isPrev true.
                pre = Math.min((int)floatTouchX, childCount - 1);
                next = (pre + 1) % childCount;
                isPrev = true;
            }

            final boolean hasPre = isScreenNoValid(pre);
            if (hasPre) {
                // Example: scrollX -40 gives pre 2, which is laid out at 200 to 300; shifting by
                // -300 draws it at -100 to 0, just left of page 0 in the window from -40 to 60.
                if(next == 0 && !isPrev) {
                    int w = childCount * width;
                    canvas.translate(-w, 0);
                    drawChild(canvas, getChildAt(pre), drawingTime);
                    canvas.translate(w, 0);
                }
                else {
                    drawChild(canvas, getChildAt(pre), drawingTime);
                }
            }
            // When the scroll sits exactly on a page boundary, pre alone covers the view.
            if (Math.abs(floatTouchX - pre) < 1e-7) {
                // The next screen is not visible.
                return;
            }

            final boolean hasNext = isScreenNoValid(next);
            if (hasNext) {
                // Example: scrollX 250 with 3 pages draws page 0 shifted by +300, at 300 to 400,
                // right after page 2 in the window from 250 to 350.
                if(next == 0 && isPrev) {
                    int w = childCount * width;
                    canvas.translate(w, 0);
                    drawChild(canvas, getChildAt(next), drawingTime);
                    canvas.translate(-w, 0);
                }
                else {
                    drawChild(canvas, getChildAt(next), drawingTime);
                }
            }
        }
    }

    /**
     * <p>
     * 获取当前页面
     * </p>
     *
     * @return 当前当面
     */
    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * Changes only the index and does not move the scroll, except that before the first measure
     * onMeasure scrolls to this page.
     */
    public void setCurrentScreenIndex(int index) {
        this.mCurrentScreen = index;
    }

    /**
     * Starts on mDefaultScreen (0); the scroll to that page happens on the first onMeasure.
     */
    private void initView() {
        mScroller = new Scroller(getContext());
        mCurrentScreen = mDefaultScreen;
        mDefaultSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mTouchSlop = mDefaultSlop;
    }

    private boolean isScreenNoValid(int screenNo) {
        return screenNo >= 0 && screenNo < getChildCount();
    }

    public boolean isScrolling() {
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 锁粒度判断,需要全局锁定时直接返回
         */
        if(isLock || isDisable) {
            // While locked or disabled, touches are never taken from children.
            return false;
        }
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        // Once a drag or a settle is under way, every move is claimed without testing the slop
        // again.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        try {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    float x;
                    float y;
                    // A current page that implements OnLockListener can veto the drag by reporting
                    // itself locked.
                    View childView = getChildAt(mCurrentScreen);
                    boolean isChildIsLock = false;
                    if(childView instanceof OnLockListener) {
                        isChildIsLock = ((OnLockListener) childView).isLock();
                    }
                    final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                    if (activePointerIndex > -1) {
                        if(activePointerIndex < 0 || activePointerIndex > ev.getPointerCount() -1) {
                            return false;
                        }
                        x = ev.getX(activePointerIndex);
                        y = ev.getY(activePointerIndex);
                        // Distances are measured from the down point: mLastMotionY is set only on
                        // ACTION_DOWN, and mLastMotionX changes only when the drag starts.
                        // Example: with a slop of 24, a finger 30 px right and 5 px down makes
                        // xPaged true and the drag begins.
                        final int xDiff = (int) Math.abs(x - mLastMotionX);
                        final int yDiff = (int) Math.abs(y - mLastMotionY);
                        boolean xPaged = xDiff > mTouchSlop;
                        boolean yPaged = yDiff > mTouchSlop;

                        // Crossing the slop in either direction while the page is locked leaves
                        // the state at rest, so the gesture stays with the child.
                        if (xPaged || yPaged) {
                            if(isChildIsLock) {
                                break;
                            }
                        }

                        // Only horizontal travel starts a drag; vertical travel alone leaves the
                        // event with the children.
                        if (xPaged) {
                            mTouchState = TOUCH_STATE_SCROLLING;
                            // Remember where the motion event started
                            mLastMotionX = x;
                            mTouchX = getScrollX();
                            mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    float x;
                    float y;
                    x = ev.getX();
                    y = ev.getY();
                    // Remember location of down touch
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mActivePointerId = ev.getPointerId(0);

                    // A touch while the snap animation is still running is intercepted at once, so
                    // the finger catches the moving pages.
                    mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Release the drag
                    mTouchState = TOUCH_STATE_REST;
                    mActivePointerId = INVALID_POINTER;
                    releaseVelocityTracker();

                    break;
            }
        }catch(ArrayIndexOutOfBoundsException e) {
            // A bad pointer index makes the event not intercepted instead of throwing.
            return false;
        }

        // The gesture is claimed exactly when a drag is in progress.
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The first bottom seen becomes the baseline that every later layout is compared against.
        if(layoutBottom == 0) {
            layoutBottom = bottom;
        }
        int childLeft = 0;
        final int count = getChildCount();

        // Pages are placed left to right from x = 0 at their measured widths; a GONE child takes
        // no width, so the pages after it shift left.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 当view是GONE的时候跳过。
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        CycViewScrollerLayoutListener cycViewScrollerLayoutListener = mListener;
        if(cycViewScrollerLayoutListener != null) {
            // A bottom above the baseline reports onTop; a bottom equal to or below it reports
            // onBottom, on every layout pass.
            if(bottom < layoutBottom) {
                cycViewScrollerLayoutListener.onTop();
            }else {
                cycViewScrollerLayoutListener.onBottom();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Page offsets are multiples of getWidth(), so the width has to be exact.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        // On the first measure only, place the scroll at the current page; for example, page 2 at
        // width 720 gives x = 1440.
        if (mFirstLayout) {
            scrollTo(mCurrentScreen * width, 0);
            mFirstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /**
         * 锁粒度判断
         */
        if(isLock) {
            // While locked, every event that reaches this view is consumed and ignored, so nothing
            // scrolls.
            return true;
        }

        final int action = ev.getAction();
        acquireVelocityTrackerAndAddMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap lets the finger catch the pages where they are.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                try {
                    // Remember where the motion event started
                    mLastMotionX = ev.getX();
                    mActivePointerId = ev.getPointerId(0);
                }catch(ArrayIndexOutOfBoundsException e) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Scroll to follow the motion event
                    try {
                        final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                        if(activePointerIndex < 0 || activePointerIndex> ev.getPointerCount() - 1) {
                            return false;
                        }
                        final float x = ev.getX(activePointerIndex);

                        // deltaX is positive when the finger moves left, which moves the content
                        // toward later pages.
                        final float deltaX = mLastMotionX - x;
                        mLastMotionX = x;

                        // Moving toward earlier pages: above 0 the target stops at 0 (mTouchX 30
                        // with deltaX -50 adds only -30); from 0 it may go down to -width to show
                        // the wrapped last page. Each change restamps mSmoothingTime and
                        // invalidates, so computeScroll eases toward the new target.
                        if (deltaX < 0) {
                            if (mTouchX > 0) {
                                mTouchX += Math.max(-mTouchX, deltaX);
                                mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
                                invalidate();
                            }
                            else if (mTouchX > -getWidth()) { // 划过头了
                                mTouchX += deltaX;
                                mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
                                invalidate();
                            }
                        } else if (deltaX > 0) {
                            // Moving toward later pages is capped at the last child's right edge.
                            // With three 100 px pages that edge is 300, so at mTouchX 250 a deltaX
                            // of 80 adds only 50, reaching the offset that shows the wrapped first
                            // page.
                            float availableToScroll = getChildAt(getChildCount() - 1).getRight()
                                    - mTouchX - 0;
                            if (availableToScroll > 0) {
                                mTouchX += Math.min(availableToScroll, deltaX);
                                mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
                                invalidate();
                            }
                        }
                        else {
                            awakenScrollBars();
                        }
                    }catch(ArrayIndexOutOfBoundsException e) {
                        return false;
                    }
                }

                break;

            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Pixels per second, capped at the system's maximum fling speed; positive
                    // means the finger moved right, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    int velocityX = (int) velocityTracker.getXVelocity();

                    final int screenWidth = getWidth();
                    final int scrollX = getScrollX();
                    // Nearest page by rounding; for example, width 100 and scrollX 140 give
                    // floor(190 / 100) = 1.
                    int whichScreen = (int) Math.floor((scrollX + screenWidth / 2.0) / screenWidth);
                    float scrolledPos = (float) getScrollX() / screenWidth;

                    if (velocityX > SNAP_VELOCITY && mCurrentScreen > -1) {
                        // Fling hard enough to move left.
                        // Don't go to the previous screen if the swipe was long and slow, but
                        // the fling was fast. This is to allow fast swipes even if they don't
                        // go past half way into the previous screen.
                        whichScreen = Math.min(whichScreen, scrolledPos < whichScreen
                                ? mCurrentScreen - 1 : mCurrentScreen);
                        // Example: on page 1 at scrollX 80, whichScreen is 1 and scrolledPos 0.8
                        // is below it, so a fast rightward fling goes to page 0. On page 0 at
                        // scrollX -30 the target becomes -1, the wrapped last page.
                        snapToScreen(whichScreen, velocityX, true);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 0) {
                        // Fling hard enough to move right

                        whichScreen = Math.max(whichScreen,
                                scrolledPos > whichScreen ? mCurrentScreen + 1 : mCurrentScreen);
                        // Example: on page 1 at scrollX 120, whichScreen is 1 and scrolledPos 1.2
                        // is above it, so a fast leftward fling targets page 2.
                        snapToScreen(whichScreen, velocityX, true);
                    } else {
                        // A slow release settles on the nearest page.
                        snapToScreen(whichScreen, 0, true);
                    }



                }
                // Every release resets the drag state, whether or not a snap started.
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Snap to the nearest screen
                    final int screenWidth = getWidth();
                    // A cancelled drag settles on the nearest page with no fling speed.
                    snapToScreen((int) Math.floor((getScrollX() + screenWidth / 2.0) / screenWidth), 0, true);
                }
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
        }

        return true;
    }

    /**
     * Returns the tracker to the pool; the next event gets a new one through
     * acquireVelocityTrackerAndAddMovement.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * snapToScreen calls this callback with the wrapped page index each time a snap starts.
     */
    public void setScrollToScreenCallback(
            ViewScroller.ScrollToScreenCallback scrollToScreenCallback) {
        this.scrollToScreenCallback = scrollToScreenCallback;
    }

    /**
     * Starts the settle animation; mCurrentScreen changes only in computeScroll, once the Scroller
     * has finished.
     */
    private void snapToScreen(int whichScreen, int velocity, boolean settle) {
        // Keep whichScreen in some sane range
        int screenDelta = Math.max(-1, Math.min(whichScreen, getChildCount() + 0));
        // The range is -1 through getChildCount(); both ends are wrapped positions that
        // computeScroll turns into the last and the first real page.
        mNextScreen = screenDelta;

        final View focusedChild = getFocusedChild();
        // Focus is cleared only from the page being left, and only when the target is a different
        // page.
        if (focusedChild != null && screenDelta != mCurrentScreen
                && focusedChild == getChildAt(mCurrentScreen)) {
            focusedChild.clearFocus();
        }

        final int newX = screenDelta * getWidth();
        final int delta = newX - getScrollX();
        // Base duration in ms is 100 per page moved (at least one) plus 100, so an adjacent page
        // gives 200.
        int duration = (Math.max(1, Math.abs(screenDelta - mCurrentScreen)) + 1) * 100;

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        int velocityDelta = Math.abs(velocity);
        // Example with a base of 200: at 5000 px/s it adds 200 / 2 * 0.4 = 40, giving 240 ms; at
        // 600 px/s it adds 200 / 0.24 * 0.4, about 333, giving 533 ms; with no velocity it adds
        // 100, giving 300 ms.
        if (velocityDelta > 0) {
            // faster flings give shorter animations
            duration += (duration / (velocityDelta / BASELINE_FLING_VELOCITY))
                    * FLING_VELOCITY_INFLUENCE;

        } else {
            duration += 100;
        }

        awakenScrollBars(duration);
        // Animates from the current scroll offset, not from mTouchX, by the distance to the target
        // page's offset.
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);

        invalidate();


        // The callback gets the real page index when the animation starts; with 3 pages, -1
        // reports 2 and 3 reports 0.
        if (mNextScreen < 0) {
            if (scrollToScreenCallback != null) {
                scrollToScreenCallback.callback((mNextScreen + getChildCount()) % getChildCount());
            }
        } else {
            if (scrollToScreenCallback != null) {
                scrollToScreenCallback.callback(mNextScreen % getChildCount());
            }
        }
    }

    /**
     * 锁粒度，暂时只能捕获所有事件
     * @param isLock
     */
    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Bottom edge from the first layout, or 0 before any layout.
     */
    public int getLayoutBottom() {
        return layoutBottom;
    }

    /**
     * Called after every layout to report whether the bottom edge is above the first recorded
     * bottom (onTop) or not (onBottom).
     */
    public interface CycViewScrollerLayoutListener {
        void onBottom();
        void onTop();
    }

    private CycViewScrollerLayoutListener mListener;

    /**
     * Holds a single listener: a second call replaces the first, and null stops the reports.
     */
    public void addCycViewScrollerLayoutListener(CycViewScrollerLayoutListener listener) {
        mListener = listener;
    }
}
