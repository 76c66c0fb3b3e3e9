/*
 * Turns a downward drag over content that is scrolled to the top into pull-to-refresh.
 * dispatchTouchEvent follows the finger and adds up the travel in mTotalScrollY, then shifts the
 * content view down by that amount and switches the refresh view between its pull and release
 * states. When the finger lifts, refreshing() or resetRefresh() animates mTotalScrollY toward the
 * threshold or zero through executeAnimation, and onAnimationUpdate writes back to the same field
 * and translation. init must run first so the fragment, touch slop, pixel thresholds and refresh
 * view exist. The dp setters only store values, which applyConfig converts to pixels in init.
 */
package com.alibaba.wireless.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;

public class WWRefreshContainer extends FrameLayout implements
        ValueAnimator.AnimatorUpdateListener {

    /**
     * Wait after a refresh starts before resetRefresh is posted. It runs on a timer, not when the
     * page finishes loading.
     */
    private static final long DEFAULT_DELAY_MILLIS = 1000L;
    /**
     * Fixed length of every animation that executeAnimation starts.
     */
    private static final long DEFAULT_END_ANIME_DURATION = 300L;
    private static final int DEFAULT_REFRESH_THRESHOLD_DP = 85;
    private static final int DEFAULT_MAX_DRAG_THRESHOLD_DP = 200;
    private static final int DEFAULT_REBOUND_HEIGHT_DP = 0;
    private static final String DEFAULT_LOTTE_ANIMATION = "pullrefresh/1688_dark.json";
    private IRefreshFragment contentFragment;
    /**
     * Fetched from the fragment by getContentView and kept once it is non-null.
     */
    private View contentView;
    /**
     * Set back to true on each touch down. Set to false once the gesture is judged horizontal, and
     * it then stays false for the rest of that gesture.
     */
    private boolean isCanRefresh = true;
    /**
     * Downward finger travel in pixels for this gesture, capped at maxDragThreshold. The animator
     * also overwrites it while moving back.
     */
    private int mTotalScrollY = 0;
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Down position, so direction tests compare against where the gesture started rather than the
     * last move.
     */
    private int mActionDownX = 0;
    private int mActionDownY = 0;
    private boolean isRefreshing;
    /**
     * True once a pull has started. It makes onInterceptTouchEvent take events, and on finger up
     * it decides between a refresh and a reset.
     */
    private boolean isDraggingWWMessage;
    private int mTouchSlop = 0;
    private WWRefreshView refreshView;
    private ValueAnimator mAnimator;
    private int refreshThreshold;
    private int maxDragThreshold;
    private int reboundHeight;
    private long delayMillis = DEFAULT_DELAY_MILLIS;
    private long endAnimeDuration;
    private final ArrayList<OnDragCompatLongClickListener> mOnDragCompatLongClickListeners = new ArrayList<>();

    // 配置接口专用字段
    private boolean mPullToRefreshEnabled = true;
    private String mLottieAnimationPath = DEFAULT_LOTTE_ANIMATION;
    private boolean mShowRefreshText = true;
    private boolean mRefreshViewEnabled = true;
    private String mCustomRefreshText = null;
    private WWRefreshView.LottieSize mLottieSize = WWRefreshView.LottieSize.MEDIUM;
    private int mRefreshBackgroundColor = Color.TRANSPARENT;
    private boolean mHorizontalLayoutEnabled = false;
    private String mSideTextContent = null;
    private float mSideTextSizeSp = 12f;
    private int mRefreshThresholdDp = DEFAULT_REFRESH_THRESHOLD_DP;
    private int mMaxDragThresholdDp = DEFAULT_MAX_DRAG_THRESHOLD_DP;
    private int mReboundHeightDp = DEFAULT_REBOUND_HEIGHT_DP;

    public WWRefreshContainer(Context context) {
        super(context);
    }

    public WWRefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WWRefreshContainer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * applyConfig runs before createAndAddRefreshView so the new view gets the checked animation
     * path. If the refresh view is disabled, refreshView stays null and loadAnimation is skipped.
     */
    public void init(IRefreshFragment contentFragment) {
        this.contentFragment = contentFragment;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        applyConfig();
        if (refreshView == null) {
            createAndAddRefreshView();
        }
        if (refreshView != null) {
            refreshView.loadAnimation();
        }
    }

    private void applyConfig() {
        // Clamps bad settings. For example, a refresh threshold of 100dp with a max of 60dp raises
        // the max to 100dp, so the drag cap is never below the refresh point. A blank path falls
        // back to the default animation.
        if (mRefreshThresholdDp <= 0) mRefreshThresholdDp = DEFAULT_REFRESH_THRESHOLD_DP;
        if (mMaxDragThresholdDp <= 0) mMaxDragThresholdDp = DEFAULT_MAX_DRAG_THRESHOLD_DP;
        if (mMaxDragThresholdDp < mRefreshThresholdDp) mMaxDragThresholdDp = mRefreshThresholdDp;
        if (mReboundHeightDp < 0) mReboundHeightDp = DEFAULT_REBOUND_HEIGHT_DP;
        if (delayMillis < 0L) delayMillis = DEFAULT_DELAY_MILLIS;
        if (mLottieAnimationPath == null || mLottieAnimationPath.trim().isEmpty()) {
            mLottieAnimationPath = DEFAULT_LOTTE_ANIMATION;
        }
        // Converted to pixels once here. For example, at density 3 the defaults give 255px for
        // refreshing and 600px for the cap.
        refreshThreshold = DensityUtil2.dp2px(mRefreshThresholdDp);
        maxDragThreshold = DensityUtil2.dp2px(mMaxDragThresholdDp);
        reboundHeight = DensityUtil2.dp2px(mReboundHeightDp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are cut to whole pixels.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // Starts a new gesture: clears per-gesture state and asks the parent not to intercept,
            // so a parent cannot take a vertical pull early. Listeners are told dragging has
            // stopped.
            case MotionEvent.ACTION_DOWN:
                mActionDownX = x;
                mActionDownY = y;
                isCanRefresh = true;
                isDraggingWWMessage = false;
                mTotalScrollY = 0;
                mLastX = x;
                mLastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyOnDragCompatLongClick(false);
                if (contentFragment != null) {
                    contentFragment.onResetToRefresh();
                }
                break;
            // Gives interception back to the parent. If a pull was under way, the distance decides
            // refresh or reset, and the event is consumed without reaching super.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                getContentView();
                if (isDraggingWWMessage) {
                    if (mTotalScrollY >= refreshThreshold) {
                        refreshing();
                    } else {
                        resetRefresh();
                    }
                    return true;
                } else if (contentView != null) {
                    contentView.setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas measured from the down point, not from the previous move.
                int deltaX = x - mActionDownX;
                int deltaY = y - mActionDownY;
                // 明显的横向滑动交给父容器处理
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    isCanRefresh = false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Also rules out refreshing when sideways travel reaches the slop while vertical
                // travel is still within it, for example slop 16, dx 20, dy 5.
                if (isCanRefresh && Math.abs(deltaX) >= mTouchSlop && Math.abs(deltaY) <= mTouchSlop) {
                    isCanRefresh = false;
                }
                if (isCanRefresh) {
                    mLastX = x;
                    int dyTmp = y - mLastY;
                    mLastY = y;
                    // An upward jump of more than 100px in one move is skipped. mLastY is already
                    // updated, so the next delta is measured from the new position.
                    if (dyTmp < -100) {
                        break;
                    }
                    // Upward moves are added as negative values, so moving the finger back up
                    // shrinks the pull.
                    mTotalScrollY += dyTmp;
                    // A pull only starts when it is enabled, the content reports it is at the top,
                    // and the total has passed the touch slop.
                    if (mPullToRefreshEnabled && contentFragment != null && contentFragment.isScrollToTop()
                            && mTotalScrollY >= mTouchSlop) {
                        isDraggingWWMessage = true;
                        if (mTotalScrollY > maxDragThreshold) {
                            mTotalScrollY = maxDragThreshold;
                        }
                        if (mRefreshViewEnabled && refreshView != null) {
                            // At or below the threshold the view shows the pull state; above it
                            // shows the release state.
                            if (mTotalScrollY <= refreshThreshold) {
                                refreshView.pullToRefresh();
                            } else {
                                refreshView.releaseToRefresh();
                            }
                            refreshView.pulling(refreshThreshold, mTotalScrollY);
                        }
                        getContentView();
                        // Negative totals never move the content upward.
                        if (mTotalScrollY >= 0 && contentView != null) {
                            contentView.setTranslationY(mTotalScrollY);
                        }
                        notifyOnDragCompatLongClick(isDraggingWWMessage);
                        if (contentFragment != null) {
                            contentFragment.onPullToRefresh();
                        }
                        // Dragging moves are consumed here and never reach the children.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // While refreshing, every event not returned earlier is swallowed, so the content cannot
        // be scrolled or tapped until the reset.
        if (isRefreshing) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * When called again while already refreshing, it only animates back to the threshold. It does
     * not call refreshPage again or post another reset.
     */
    public void refreshing() {
        if (!mPullToRefreshEnabled) {
            resetRefresh();
            return;
        }
        if (isRefreshing) {
            executeAnimation(mTotalScrollY, refreshThreshold);
            return;
        }
        if (contentFragment != null) {
            contentFragment.refreshPage();
        }
        isRefreshing = true;
        // Springs from the current drag to the threshold, for example from 600px to 255px. The
        // posted reset later animates from wherever it has reached down to 0.
        executeAnimation(mTotalScrollY, refreshThreshold);
        if (mRefreshViewEnabled && refreshView != null) {
            refreshView.refreshing();
        }
        postDelayed(() -> resetRefresh(), delayMillis);
    }

    /**
     * The animation starts from the current offset. Clearing mTotalScrollY right away is
     * overwritten on each animation frame, and clearing isRefreshing right away lets touches
     * through while the content is still moving back.
     */
    public void resetRefresh() {
        executeAnimation(mTotalScrollY, 0);
        if (mRefreshViewEnabled && refreshView != null) {
            refreshView.reset();
        }
        mTotalScrollY = 0;
        isRefreshing = false;
    }

    private void getContentView() {
        if (contentView == null && contentFragment != null) {
            contentView = contentFragment.getContent();
        }
    }

    /**
     * Only builds a view when none exists and the refresh view is enabled. Null custom text and
     * side text leave the view's own defaults in place.
     */
    public void createAndAddRefreshView() {
        if (refreshView == null && mRefreshViewEnabled) {
            refreshView = new WWRefreshView(getContext());
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            refreshView.setLayoutParams(layoutParams);
            addView(refreshView);
            refreshView.setShowRefreshText(mShowRefreshText);
            if (mCustomRefreshText != null) {
                refreshView.setCustomRefreshText(mCustomRefreshText);
            }
            refreshView.setLottieAnimationPath(mLottieAnimationPath);
            refreshView.setLottieSize(mLottieSize);
            refreshView.setBackgroundColor(mRefreshBackgroundColor);
            refreshView.setHorizontalLayoutEnabled(mHorizontalLayoutEnabled);
            if (mSideTextContent != null) {
                refreshView.setSideTextContent(mSideTextContent);
            }
            refreshView.setSideTextSizeSp(mSideTextSizeSp);
        }
    }

    /**
     * Once a pull is under way, events that reach super are kept from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDraggingWWMessage) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setDelayMillis(long millis) {
        this.delayMillis = millis;
    }

    public void setEndAnimeDuration(long duration) {
        this.endAnimeDuration = duration;
    }

    /**
     * Equal ends start nothing, so no update runs and the translation stays as it is. Any running
     * animator is cancelled first so two animators cannot fight over mTotalScrollY.
     */
    private void executeAnimation(int start, int end) {
        if (start == end) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(DEFAULT_END_ANIME_DURATION);
        mAnimator.addUpdateListener(this);
        mAnimator.start();
    }

    /**
     * Each frame drives the refresh view and content translation the same way a finger move does.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animValue = (int) animation.getAnimatedValue();
        mTotalScrollY = animValue;
        if (mRefreshViewEnabled && refreshView != null) {
            refreshView.pulling(refreshThreshold, animValue);
        }
        getContentView();
        if (mTotalScrollY >= 0 && contentView != null) {
            contentView.setTranslationY(mTotalScrollY);
        }
    }

    /**
     * With the fragment gone, later moves can no longer start a pull, because the at-top check
     * needs the fragment.
     */
    public void onDestroy() {
        contentFragment = null;
        unRegisterOnDraggingCompatLongClickListener();
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    public void registerOnDraggingCompatLongClickListener(
            OnDragCompatLongClickListener l) {
        mOnDragCompatLongClickListeners.add(l);
    }

    public void unRegisterOnDraggingCompatLongClickListener() {
        mOnDragCompatLongClickListeners.clear();
    }

    public interface OnDragCompatLongClickListener {
        void onDragCompatLongClick(boolean isDragging);
    }

    /**
     * Called with false on each touch down and with true on each dragging move; nothing is sent on
     * finger up.
     */
    private void notifyOnDragCompatLongClick(boolean isDragging) {
        if (!mOnDragCompatLongClickListeners.isEmpty()) {
            for (OnDragCompatLongClickListener l : mOnDragCompatLongClickListeners) {
                l.onDragCompatLongClick(isDragging);
            }
        }
    }

    public boolean getIsDragging() {
        return isDraggingWWMessage;
    }

    /**
     * Turning it off during a refresh resets at once, which the chain setter below does not do.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        this.mPullToRefreshEnabled = enabled;
        if (!enabled && isRefreshing) {
            resetRefresh();
        }
    }

    public boolean isPullToRefreshEnabled() { return mPullToRefreshEnabled; }

    public void setLottieAnimationPath(String path) {
        this.mLottieAnimationPath = path;
        if (refreshView != null) refreshView.setLottieAnimationPath(path);
    }

    // ---------- 链式调用接口 ----------
    public WWRefreshContainer setLottieAnimationPathChain(String path) {
        this.mLottieAnimationPath = path;
        if (refreshView != null) refreshView.setLottieAnimationPath(path);
        return this;
    }
    public WWRefreshContainer setPullToRefreshEnabledChain(boolean enabled) {
        this.mPullToRefreshEnabled = enabled;
        return this;
    }
    public WWRefreshContainer setDelayMillisChain(long millis) {
        this.delayMillis = millis;
        return this;
    }
    public WWRefreshContainer setRefreshThresholdDp(int dp) {
        this.mRefreshThresholdDp = dp;
        return this;
    }
    public WWRefreshContainer setMaxDragThresholdDp(int dp) {
        this.mMaxDragThresholdDp = dp;
        return this;
    }
    public WWRefreshContainer setReboundHeightDp(int dp) {
        this.mReboundHeightDp = dp;
        return this;
    }
    public WWRefreshContainer setRefreshBackgroundColor(int color) {
        this.mRefreshBackgroundColor = color;
        if (refreshView != null) refreshView.setBackgroundColor(color);
        return this;
    }
    public WWRefreshContainer setShowRefreshText(boolean show) {
        this.mShowRefreshText = show;
        if (refreshView != null) refreshView.setShowRefreshText(show);
        return this;
    }
    public WWRefreshContainer setCustomRefreshText(String text) {
        this.mCustomRefreshText = text;
        if (refreshView != null) refreshView.setCustomRefreshText(text);
        return this;
    }
    public WWRefreshContainer setLottieSize(WWRefreshView.LottieSize size) {
        // Null falls back to MEDIUM.
        this.mLottieSize = size == null ? WWRefreshView.LottieSize.MEDIUM : size;
        if (refreshView != null) refreshView.setLottieSize(this.mLottieSize);
        return this;
    }
    public WWRefreshContainer setHorizontalLayoutEnabled(boolean enabled) {
        this.mHorizontalLayoutEnabled = enabled;
        if (refreshView != null) refreshView.setHorizontalLayoutEnabled(enabled);
        return this;
    }
    /**
     * Sizes of zero or less fall back to 12sp.
     */
    public WWRefreshContainer setSideText(String text, float sizeSp) {
        this.mSideTextContent = text;
        this.mSideTextSizeSp = sizeSp > 0 ? sizeSp : 12f;
        if (refreshView != null) {
            refreshView.setSideTextContent(text);
            refreshView.setSideTextSizeSp(this.mSideTextSizeSp);
        }
        return this;
    }
    public WWRefreshContainer setSideTextSizeSp(float sizeSp) {
        this.mSideTextSizeSp = sizeSp > 0 ? sizeSp : 12f;
        if (refreshView != null) refreshView.setSideTextSizeSp(this.mSideTextSizeSp);
        return this;
    }
    public WWRefreshContainer setSideTextContent(String text) {
        this.mSideTextContent = text;
        if (refreshView != null) refreshView.setSideTextContent(text);
        return this;
    }
    /**
     * Only affects later createAndAddRefreshView calls and whether refreshView is driven; a view
     * already added is not removed.
     */
    public WWRefreshContainer setRefreshViewEnabled(boolean enabled) {
        this.mRefreshViewEnabled = enabled;
        return this;
    }
}
