/*
 * Pages the layout's content vertically: the user drags the whole view up or down and on release
 * it animates to one layout height above, one below, or back to where it started.
 * onInterceptTouchEvent takes a gesture once a mostly vertical move passes the slop, unless the
 * touch began on a registered inner list; such a list yields only when it already sits at its edge
 * in the drag direction. onTouchEvent then moves the content with scrollBy and, on release, either
 * flings or snaps through a Scroller. computeScroll advances that animation and tells the listener
 * when a full page offset is reached. Both touch methods defer to the superclass while scrolling
 * is off, locked, or the inherited keyboard flag is set.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.util.Log;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;

/**
 * Scroll offset counts in layout heights: 0 is the current page, +mHeight the page below and
 * -mHeight the page above; the fling and snap paths only ever aim at these three offsets.
 */
public class ScrollableLayout extends TaoLiveKeyboardLayout {

    private static final String TAG = "ScrollableLayout";

    // touch states
    private static final int TOUCH_STATE_REST = 0;
    /**
     * Set once a vertical drag passes the slop, or when a touch lands during a running snap
     * animation; while set and no inner view claimed the touch, moves are intercepted.
     */
    private static final int TOUCH_STATE_SCROLLING = 1;
    private Context                 mContext    = null;
    private Scroller                mScroller   = null;
    private IScrollListener mScrollListener;
    private int                     mTouchState = TOUCH_STATE_REST;
    private int                     mTouchSlop  = 0;
    /**
     * Shared by both touch methods: onInterceptTouchEvent sets it on ACTION_DOWN and onTouchEvent
     * advances it on each move, so the first scrollBy covers the whole distance since the down
     * point, slop included.
     */
    private float                   mLastMotionY= 0;
    private float                   mLastMotionX        = 0;
    private int                     mHeight;
    /**
     * Set while the Scroller is still producing offsets, so the landing check in computeScroll
     * runs once per animation rather than on every draw.
     */
    private boolean                 mEndByScroll        = false;
    /**
     * True when the current gesture began on a registered inner scrollable view; it holds back the
     * general intercept rule until ACTION_UP or ACTION_CANCEL.
     */
    private boolean                 mNeedPassEvent      = false;
    /**
     * Keeps its value across gestures, since needPassEvent only assigns it on a match.
     */
    private View                    mInnerScrollableView;
    /**
     * Off by default; until enableScroll(true) is called, both touch methods hand every event to
     * the superclass.
     */
    private boolean					mEnableScroll		= false;
    private ArrayList<View>         mInnerScrollableViews;
    private boolean                 mLockScroll         = false;
    /**
     * No method clears it, so once set the edge-based handoff from an inner view to the page drag
     * stays off.
     */
    private boolean                 mForbiddenOutScrollWhenInnerScroll = false;

    private VelocityTracker         mVelocityTracker    = null;
    /**
     * Fling threshold in pixels per second, matching the units of 1000 used in onTouchEvent; it is
     * public and static, so a change applies to every instance.
     */
    public static int               SNAP_VELOCITY       = 5000;
    private int                     mMaximumVelocity    = 0;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        // The slop is the system touch slop plus 12 dp, so a vertical page drag needs a clearly
        // longer move before it starts.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() + DensityUtil.dip2px(mContext,12);
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    public void enableScroll(boolean enable){
    	mEnableScroll = enable;
    }
    
    public boolean isEnableScroll(){
    	return mEnableScroll;
    }

    public void lockScroll(boolean lock) {
        mLockScroll = lock;
    }

    /**
     * After this call, a drag that starts on an inner view's area is never taken over by this
     * layout, even when that view is already at its edge.
     */
    public void forbiddenOuterScrollWhenInnerScroll(){
        mForbiddenOutScrollWhenInnerScroll = true;
    }

    /**
     * The framework calls this while drawing; each step applies the Scroller's offset and posts
     * another invalidate until the animation finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mEndByScroll = true;
        } else {
            if (mEndByScroll) {
                mEndByScroll = false;
                // The listener fires only when the animation lands exactly one layout height away,
                // a full page up or down. A snap back to 0 fires nothing.
                if (getScrollY() == mHeight) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollDownToNextPage();
                    }
                } else if (getScrollY() == -mHeight) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollUpToNextPage();
                    }
                }
            }
        }
    }

    /**
     * Order matters: needPassEvent takes the first visible view, in registration order, whose
     * screen rect contains the touch.
     */
    public void addInnerScrollableView(View view) {
        if (mInnerScrollableViews == null) {
            mInnerScrollableViews = new ArrayList<View>();
        }
        if (!mInnerScrollableViews.contains(view)) {
            mInnerScrollableViews.add(view);
        }
    }

    public void removeInnerScrollableView(View view) {
        if (view != null) {
            if (mInnerScrollableViews != null && mInnerScrollableViews.contains(view)) {
                mInnerScrollableViews.remove(view);
            }
        }
    }

    public void clearInnerScrollView() {
        if (mInnerScrollableViews != null) {
            mInnerScrollableViews.clear();
        }
    }

    private boolean needPassEvent(MotionEvent event) {
        // Records the first visible registered view under the raw touch point as
        // mInnerScrollableView. The field keeps its old value when nothing matches.
        if (mInnerScrollableViews != null && mInnerScrollableViews.size() > 0) {
            int[] location;
            RectF rect;
            for (View view : mInnerScrollableViews) {
                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }
                location = new int[2];
                view.getLocationOnScreen(location);
                // Bounds are built in screen coordinates to match getRawX and getRawY, so this
                // layout's own scroll offset does not skew the hit test.
                rect = new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                if (rect.contains(event.getRawX(), event.getRawY())) {
                    mInnerScrollableView = view;
                    Log.e(TAG, "match one " + "--" + mInnerScrollableView);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when content is hidden above: the first visible item is past position 0, or item 0's
     * top sits above the top padding. Only AbsListView and RecyclerViews with a
     * LinearLayoutManager are checked; any other view returns false, which lets the outer layout
     * take the drag.
     */
    private boolean canInnerViewScrollUp(View view) {
        if (view != null) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) (view);
                if (absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                                .getPaddingTop())) {
                    return true;
                }

            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    if (recyclerView.getChildCount() > 0 && (linearLayoutManager.findFirstVisibleItemPosition() > 0 || recyclerView.getChildAt(0).getTop() < recyclerView.getPaddingTop())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private boolean isListViewReachBottomEdge(final AbsListView listView) {
        boolean result = false;
        if (listView != null && listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            // The last visible child's index is its position minus the first visible position.
            // Bottom is reached when that child's bottom is inside the list height.
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (bottomChildView != null) {
                // Example: list height 800 with the last child's bottom at 790 gives true; a
                // bottom at 830 means 30 px are still hidden, so false.
                result = (listView.getHeight() >= bottomChildView.getBottom());
            }
        }
        return result;
    }

    private boolean isRecyclerViewReachBottomEdge(final RecyclerView recyclerView) {
        boolean result = false;
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int itemCount;
                // TRecyclerView has its own item count, which is used here in place of the layout
                // manager's count.
                if (recyclerView instanceof TRecyclerView) {
                    itemCount = ((TRecyclerView) recyclerView).getItemCount();
                } else {
                    itemCount = linearLayoutManager.getItemCount();
                }
                // The last item must be visible and, as in the list case, its bottom must fit
                // inside the RecyclerView height.
                if (linearLayoutManager.findLastVisibleItemPosition() == (itemCount - 1)) {
                    View bottomChildView = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
                    if (bottomChildView != null) {
                        result = (recyclerView.getHeight() >= bottomChildView.getBottom());
                    }
                }
            }
        }

        return result;
    }

    /**
     * True only for a non-empty list that has not reached its bottom edge; other view types return
     * false.
     */
    private boolean canInnerViewScrollDown(View view) {
        if (view != null) {
            if (view instanceof AbsListView) {
                AbsListView listView = (AbsListView) (view);
                if (listView.getChildCount() > 0 && !isListViewReachBottomEdge(listView)) {
                    return true;
                }
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                if (recyclerView.getChildCount() > 0 && !isRecyclerViewReachBottomEdge(recyclerView)) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if(!mEnableScroll || mLockScroll || mHasKeybord){
    		return super.onInterceptTouchEvent(ev);
    	}
    	
        final int action = ev.getAction();

        // Once a page drag has started outside an inner view, later moves are taken without
        // re-checking the slop.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST) && !mNeedPassEvent) {
            return true;
        }

        final float y = ev.getY();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // In this method only ACTION_DOWN updates the last motion values, so these
                // distances are measured from the down point.
                int yDiff = (int) Math.abs(mLastMotionY - y);
                int xDiff = (int) Math.abs(mLastMotionX - x);
                // Example: with a slop of 40 px, a move of 50 px down and 20 px across starts
                // scrolling; 50 px down and 60 px across does not, since the horizontal part is
                // larger.
                if (yDiff > mTouchSlop && yDiff > xDiff) {
                    mTouchState = TOUCH_STATE_SCROLLING;

                    // Finger moving down: the page is taken only when the inner view under the
                    // touch is already at its top. Finger moving up: only when it is at its
                    // bottom. The forbidden flag blocks both cases.
                    if (mLastMotionY < y) {
                        if (mInnerScrollableView != null && !canInnerViewScrollUp(mInnerScrollableView) && !mForbiddenOutScrollWhenInnerScroll) {
                            return true;
                        }
                    } else {
                        if (mInnerScrollableView != null && !canInnerViewScrollDown(mInnerScrollableView) && !mForbiddenOutScrollWhenInnerScroll) {
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mLastMotionX = x;
                // A touch during a running snap animation counts as scrolling, so the gesture is
                // taken over at once.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                // Decided once per gesture at the down event; later moves do not re-test which
                // view is under the finger.
                mNeedPassEvent = needPassEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                mNeedPassEvent = false;
                break;
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                mNeedPassEvent = false;
                break;
            default:
                break;
        }

        // Touches that began on a registered inner scrollable view are never intercepted by the
        // general rule.
        return mTouchState != TOUCH_STATE_REST && mNeedPassEvent==false;
    }

    /**
     * Jumps to offset 0 without animation and fires no listener callback.
     */
    public void reset(){
        scrollTo(0, 0);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(!mEnableScroll || mLockScroll || mHasKeybord){
    		return super.onTouchEvent(event);
    	}
        // Obtained lazily and recycled on ACTION_UP or ACTION_CANCEL, so a new tracker serves each
        // gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null) {
                    // Stops a running snap so the finger takes over from the offset the view has
                    // already reached.
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Content follows the finger: a finger move of +30 px scrolls by -30, showing the
                // page above.
                int yDiff = (int) (y - mLastMotionY);
                scrollBy(0, -yDiff);
                mLastMotionY = y;
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second (units of 1000), capped at the system maximum
                // fling velocity.
                final VelocityTracker velocityTracker = mVelocityTracker;
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                int initialVelocity = (int) velocityTracker.getYVelocity();
                // A fling completes the move to the page on the side already scrolled toward. dis
                // is the remaining distance to a full mHeight offset.
                if ((Math.abs(initialVelocity) > SNAP_VELOCITY)) {
                    // Only the speed is used, not its sign. Example: height 1200, offset +200 and
                    // a fast fling give dis = 1000, animating to 1200 over 300 ms; at offset 0 a
                    // fast fling goes to -1200 whichever way it points.
                    int dis = mHeight - Math.abs(getScrollY());
                    if (getScrollY() > 0) {
                        mScroller.startScroll(getScrollX(), getScrollY(), 0, dis, 300);
                        invalidate();
                    } else {
                        mScroller.startScroll(getScrollX(), getScrollY(), 0, -dis, 300);
                        invalidate();
                    }
                } else {
                    snapToDestination();
                }

                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToDestination() {
        final int scrollY = getScrollY();
        // Remaining distance to the page on the side already scrolled toward. Example: height 1200
        // at offset -500 gives dis = 700, and the delta of -700 ends at -1200.
        int dis = mHeight - Math.abs(getScrollY());
        // A drag past one third of the height completes the page move; anything less snaps back to
        // 0. With a height of 1200, the switch point is a scroll offset of 400.
        if (scrollY > mHeight / 3) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, dis, 300);
        } else if (scrollY < -mHeight / 3) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, -dis, 300);
        } else {
            // Snap back: the delta is minus the current offset, so the animation ends at 0.
            mScroller.startScroll(getScrollX(), getScrollY(), 0, 0 - getScrollY(), 300);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout height is the page size used for snapping and for the next-page checks in
        // computeScroll.
        mHeight = b - t;
    }

    /**
     * onScrollDownToNextPage fires when an animation settles at +mHeight and onScrollUpToNextPage
     * at -mHeight; both come only from computeScroll, never from reset or from a drag alone.
     */
    public interface IScrollListener {
        void onScrollUpToNextPage();

        void onScrollDownToNextPage();
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

}
