package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

/**
 * A vertical frame around a scrollable view (the "refreshable view") with a loading header above
 * and a loading footer below it. When the view is scrolled to its top (or bottom) and pulled on,
 * the frame scrolls to show the header (or footer), at half the finger's speed; released past the
 * header's height, it refreshes and tells the {@link OnRefreshListener} (or the
 * {@link OnRefreshListener2} for the direction), until {@link #onRefreshComplete()}.
 *
 * Modes: {@link #MODE_PULL_DOWN_TO_REFRESH} (1), {@link #MODE_PULL_UP_TO_REFRESH} (2),
 * {@link #MODE_BOTH} (3). States: {@link #PULL_TO_REFRESH}, {@link #RELEASE_TO_REFRESH},
 * {@link #REFRESHING}, {@link #MANUAL_REFRESHING}.
 *
 * With foot scroll enabled, pulling up at the bottom only scrolls the frame and reports the
 * distance to the {@link OnFootScrollListener} (for "pull up for the next page"); head scrolls are
 * reported the same way to the {@link OnHeadScrollListener}s.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
    public static final int MODE_BOTH = 0x3;

    public static final int PULL_TO_REFRESH = 0x0;
    public static final int RELEASE_TO_REFRESH = 0x1;
    public static final int REFRESHING = 0x2;
    public static final int MANUAL_REFRESHING = 0x3;

    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 250;

    /** Told when a refresh starts. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Told when a refresh starts, with its direction. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /** Told when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Told how far the footer is pulled (px) while foot scroll is on, and when the finger lifts. */
    public interface OnFootScrollListener {
        void onFootScroll(int y);

        void onFingerUp();
    }

    /** Told how far the header is pulled (px), and when the finger lifts. */
    public interface OnHeadScrollListener {
        void onHeadScroll(int y);

        void onFingerUp();
    }

    protected T mRefreshableView;
    private RefreshBaseView mHeaderLayout;
    private RefreshBaseView mFooterLayout;
    private int mHeaderHeight;

    private int mMode = MODE_PULL_DOWN_TO_REFRESH;
    private int mCurrentMode;
    private int mState = PULL_TO_REFRESH;
    private boolean mPullToRefreshEnabled = true;
    private boolean mDisableScrollingWhileRefreshing = true;
    private boolean mShowViewWhileRefreshing = true;
    private boolean mFootScrollEnable;
    private boolean mNeedHeaderScroll;
    private long mSmoothToZeroDelay;

    private OnRefreshListener mOnRefreshListener;
    private OnRefreshListener2 mOnRefreshListener2;
    private OnFootScrollListener mOnFootScrollListener;
    private OnHeadScrollListener mOnHeadScrollListener;
    private OnHeadScrollListener mOnHeadScrollObserver;

    private final int mTouchSlop;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    private boolean mFootScrolling;
    private boolean mHeadScrolling;
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        this(context, MODE_PULL_DOWN_TO_REFRESH);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            int mode = attrs.getAttributeIntValue(null, "pullToRefreshMode", 0);
            if (mode > 0) {
                mMode = mode;
            }
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        mHeaderLayout = new LoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH, null);
        mFooterLayout = new LoadingLayout(context, MODE_PULL_UP_TO_REFRESH, null);
        updateUIForMode();
        mCurrentMode = mMode != MODE_BOTH ? mMode : MODE_PULL_DOWN_TO_REFRESH;
    }

    /** Makes the view that is scrolled and pulled on. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is at its top, so that a pull down shows the header. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the view is at its bottom, so that a pull up shows the footer. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Puts another view in the place of the refreshable view. */
    public void setRefreshableView(T view) {
        if (view == null || view == mRefreshableView) {
            return;
        }
        int index = mRefreshableView != null ? indexOfChild(mRefreshableView) : -1;
        if (index >= 0) {
            removeViewAt(index);
        } else {
            index = mHeaderLayout != null && mHeaderLayout.getParent() == this ? 1 : 0;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRefreshableView = view;
        addView(view, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int heightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    /** Adds the header and footer the mode asks for and hides them behind the padding. */
    protected void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            measureView(mHeaderLayout);
            mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        }
        if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0 || mFootScrollEnable) {
            addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            measureView(mFooterLayout);
            mHeaderHeight = Math.max(mHeaderHeight, mFooterLayout.getMeasuredHeight());
        }
        int top = (mMode & MODE_PULL_DOWN_TO_REFRESH) != 0 ? -mHeaderHeight : 0;
        int bottom = (mMode & MODE_PULL_UP_TO_REFRESH) != 0 || mFootScrollEnable ? -mHeaderHeight : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public final int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
            mCurrentMode = mMode != MODE_BOTH ? mMode : MODE_PULL_DOWN_TO_REFRESH;
        }
    }

    /** The direction of the pull going on (1 down, 2 up). */
    protected final int getCurrentMode() {
        return mCurrentMode;
    }

    protected final int getState() {
        return mState;
    }

    public final RefreshBaseView getHeaderLayout() {
        return mHeaderLayout;
    }

    public final RefreshBaseView getFooterLayout() {
        return mFooterLayout;
    }

    /** Puts another view in place of the footer. */
    public void setFooterLayout(RefreshBaseView footer) {
        if (footer == null) {
            return;
        }
        boolean attached = mFooterLayout != null && mFooterLayout.getParent() == this;
        if (attached) {
            removeView(mFooterLayout);
        }
        mFooterLayout = footer;
        updateUIForMode();
    }

    protected final int getHeaderHeight() {
        return mHeaderHeight;
    }

    public final boolean isPullToRefreshEnabled() {
        return mPullToRefreshEnabled;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        mPullToRefreshEnabled = enable;
    }

    public final boolean isDisableScrollingWhileRefreshing() {
        return mDisableScrollingWhileRefreshing;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    public final boolean getShowViewWhileRefreshing() {
        return mShowViewWhileRefreshing;
    }

    public final void setShowViewWhileRefreshing(boolean show) {
        mShowViewWhileRefreshing = show;
    }

    /** With foot scroll on, pulling up at the bottom scrolls the frame and reports it. */
    public void setFootScrollEnable(boolean enable) {
        if (mFootScrollEnable != enable) {
            mFootScrollEnable = enable;
            updateUIForMode();
        }
    }

    /**
     * With header scroll on, pulling down at the top scrolls the frame and reports the distance to
     * the OnHeadScrollListener without refreshing (for "pull down for the previous page").
     */
    public void setNeedHeaderScroll(boolean need) {
        mNeedHeaderScroll = need;
    }

    /** How long the frame waits, after the finger lifts, before it scrolls back to rest (ms). */
    public void setSmoothToZeroDelay(long delayMs) {
        mSmoothToZeroDelay = delayMs;
    }

    public final boolean isRefreshing() {
        return mState == REFRESHING || mState == MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnFootScrollListener(OnFootScrollListener listener) {
        mOnFootScrollListener = listener;
    }

    public void setOnHeadScrollListener(OnHeadScrollListener listener) {
        mOnHeadScrollListener = listener;
    }

    /** A second head scroll listener, for an observer beside the owner's listener. */
    public void setOnHeadScrollObserver(OnHeadScrollListener observer) {
        mOnHeadScrollObserver = observer;
    }

    public void setPullLabel(String pullLabel) {
        setPullLabel(pullLabel, MODE_BOTH);
    }

    /** Sets the "pull" text of the header (mode 1), the footer (2) or both (3). */
    public void setPullLabel(String pullLabel, int mode) {
        if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.setPullLabel(pullLabel);
        }
        if ((mode & MODE_PULL_UP_TO_REFRESH) != 0) {
            mFooterLayout.setPullLabel(pullLabel);
        }
    }

    public void setReleaseLabel(String releaseLabel) {
        setReleaseLabel(releaseLabel, MODE_BOTH);
    }

    public void setReleaseLabel(String releaseLabel, int mode) {
        if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.setReleaseLabel(releaseLabel);
        }
        if ((mode & MODE_PULL_UP_TO_REFRESH) != 0) {
            mFooterLayout.setReleaseLabel(releaseLabel);
        }
    }

    public void setRefreshingLabel(String refreshingLabel) {
        setRefreshingLabel(refreshingLabel, MODE_BOTH);
    }

    public void setRefreshingLabel(String refreshingLabel, int mode) {
        if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.setRefreshingLabel(refreshingLabel);
        }
        if ((mode & MODE_PULL_UP_TO_REFRESH) != 0) {
            mFooterLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    /** Shows the header refreshing, as if pulled, without telling the listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setRefreshingInternal(doScroll);
            mState = MANUAL_REFRESHING;
        }
    }

    /** Ends the refresh and hides the header or footer. */
    public final void onRefreshComplete() {
        if (mState != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    /** Puts the header (or footer) in its refreshing look and scrolls it into view. */
    public void setRefreshingInternal(boolean doScroll) {
        mState = REFRESHING;
        if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.refreshing();
        }
        if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0) {
            mFooterLayout.refreshing();
        }
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                smoothScrollTo(mCurrentMode == MODE_PULL_DOWN_TO_REFRESH ? -mHeaderHeight : mHeaderHeight);
            } else {
                smoothScrollTo(0);
            }
        }
    }

    /** Back to rest: labels reset and the frame scrolled back. */
    protected void resetHeader() {
        mState = PULL_TO_REFRESH;
        mIsBeingDragged = false;
        if ((mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
            mHeaderLayout.reset();
        }
        if ((mMode & MODE_PULL_UP_TO_REFRESH) != 0 || mFootScrollEnable) {
            mFooterLayout.reset();
        }
        smoothScrollTo(0);
    }

    protected final void setHeaderScroll(int y) {
        scrollTo(0, y);
    }

    protected final void smoothScrollTo(int y) {
        if (mCurrentSmoothScrollRunnable != null) {
            mCurrentSmoothScrollRunnable.stop();
        }
        if (getScrollY() != y) {
            mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), y);
            post(mCurrentSmoothScrollRunnable);
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case MODE_PULL_DOWN_TO_REFRESH:
                return isReadyForPullDown() || (mFootScrollEnable && isReadyForPullUp());
            case MODE_PULL_UP_TO_REFRESH:
                return isReadyForPullUp();
            case MODE_BOTH:
                return isReadyForPullUp() || isReadyForPullDown();
            default:
                return mFootScrollEnable && isReadyForPullUp();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled && !mFootScrollEnable && !mNeedHeaderScroll) {
            return false;
        }
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float dy = y - mLastMotionY;
                    final float yDiff = Math.abs(dy);
                    final float xDiff = Math.abs(event.getX() - mLastMotionX);
                    if (yDiff > mTouchSlop && yDiff > xDiff) {
                        boolean down = dy >= 1f && isReadyForPullDown();
                        boolean up = dy <= -1f && isReadyForPullUp();
                        if (down && mPullToRefreshEnabled && (mMode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mFootScrolling = false;
                            mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
                        } else if (up && mPullToRefreshEnabled && (mMode & MODE_PULL_UP_TO_REFRESH) != 0) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mFootScrolling = false;
                            mCurrentMode = MODE_PULL_UP_TO_REFRESH;
                        } else if (down && mNeedHeaderScroll) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mFootScrolling = false;
                            mHeadScrolling = true;
                            mCurrentMode = MODE_PULL_DOWN_TO_REFRESH;
                        } else if (up && mFootScrollEnable) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            mFootScrolling = true;
                            mCurrentMode = MODE_PULL_UP_TO_REFRESH;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled && !mFootScrollEnable && !mNeedHeaderScroll) {
            return false;
        }
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onFingerUp();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void onFingerUp() {
        if (mOnHeadScrollListener != null) {
            mOnHeadScrollListener.onFingerUp();
        }
        if (mOnHeadScrollObserver != null) {
            mOnHeadScrollObserver.onFingerUp();
        }
        if (mFootScrolling) {
            mFootScrolling = false;
            if (mOnFootScrollListener != null) {
                mOnFootScrollListener.onFingerUp();
            }
            scrollBackLater();
            return;
        }
        if (mHeadScrolling) {
            mHeadScrolling = false;
            scrollBackLater();
            return;
        }
        if (mState == RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
            setRefreshingInternal(true);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
            if (mOnRefreshListener2 != null) {
                if (mCurrentMode == MODE_PULL_DOWN_TO_REFRESH) {
                    mOnRefreshListener2.onPullDownToRefresh();
                } else {
                    mOnRefreshListener2.onPullUpToRefresh();
                }
            }
        } else {
            scrollBackLater();
        }
    }

    /** Called as the footer is pulled with foot scroll on, with the distance in px. */
    protected void onFootScroll(int y) {
    }

    private void scrollBackLater() {
        if (mSmoothToZeroDelay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsBeingDragged) {
                        smoothScrollTo(0);
                    }
                }
            }, mSmoothToZeroDelay);
        } else {
            smoothScrollTo(0);
        }
    }

    private void pullEvent() {
        final int newHeight;
        final int oldHeight = getScrollY();
        if (mCurrentMode == MODE_PULL_UP_TO_REFRESH) {
            newHeight = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            newHeight = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        setHeaderScroll(newHeight);
        if (mFootScrolling) {
            onFootScroll(newHeight);
            if (mOnFootScrollListener != null) {
                mOnFootScrollListener.onFootScroll(newHeight);
            }
            return;
        }
        if (mCurrentMode == MODE_PULL_DOWN_TO_REFRESH) {
            if (mOnHeadScrollListener != null) {
                mOnHeadScrollListener.onHeadScroll(newHeight);
            }
            if (mOnHeadScrollObserver != null) {
                mOnHeadScrollObserver.onHeadScroll(newHeight);
            }
            if (mHeadScrolling) {
                return;
            }
        } else if (mOnFootScrollListener != null) {
            mOnFootScrollListener.onFootScroll(newHeight);
        }
        if (newHeight != 0) {
            RefreshBaseView layout = mCurrentMode == MODE_PULL_UP_TO_REFRESH ? mFooterLayout : mHeaderLayout;
            layout.pulling(Math.abs(newHeight));
            if (mState == PULL_TO_REFRESH && mHeaderHeight < Math.abs(newHeight)) {
                mState = RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            } else if (mState == RELEASE_TO_REFRESH && mHeaderHeight >= Math.abs(newHeight)) {
                mState = PULL_TO_REFRESH;
                layout.pullToRefresh();
            }
        }
        if (oldHeight != newHeight) {
            invalidate();
        }
    }

    private final class SmoothScrollRunnable implements Runnable {
        private final DecelerateInterpolator mInterpolator = new DecelerateInterpolator();
        private final int mScrollFromY;
        private final int mScrollToY;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY) {
            mScrollFromY = fromY;
            mScrollToY = toY;
        }

        @Override
        public void run() {
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - mStartTime;
            float fraction = Math.min(1f, elapsed / (float) SMOOTH_SCROLL_DURATION_MS);
            int delta = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(fraction));
            setHeaderScroll(mScrollFromY - delta);
            if (mContinueRunning && fraction < 1f) {
                postOnAnimation(this);
            }
        }

        void stop() {
            mContinueRunning = false;
            removeCallbacks(this);
        }
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }
}
