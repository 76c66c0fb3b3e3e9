/*
 * Drives the vertical drag of a pop-up view. onInterceptTouchEvent records the down point and
 * decides, from slop thresholds and the Callback's checks, whether to take over the gesture. Once
 * it has, onTouchEvent moves the view's translationY while dragging and, on release, picks close,
 * expand or collapse from the distance and velocity. The IAKGestureAnimation plays the chosen
 * state, and its completion listener reports to the Callback and stores the final state. update
 * must be called with the initial and maximum heights before dragging, because the limits and
 * thresholds derive from them.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 竖直手势响应处理
 */
public class AKVerticalGestureHandler implements IGestureHandler {

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    /**
     * 触发关闭弹窗的滑动速度阈值px/s
     */
    private final float mCloseTriggerVelocity = 900f;
    /**
     * 触发关闭弹窗的滑动距离阈值(最大弹窗高度的比例)
     */
    private final float mCloseTriggerDistance = 0.1f;

    /**
     * 弹窗展现形态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        /**
         * 弹窗正常状态
         */
        int INIT = 0;
        /**
         * 弹窗展开状态，上移弹窗展现全屏
         */
        int EXPAND = 1;
        /**
         * 弹窗收起状态，回到弹窗初始展现位置
         */
        int COLLAPSE = 2;
        /**
         * 弹窗关闭
         */
        int CLOSED = 3;
        /**
         * 动画中
         */
        int ANIMATING = 4;
    }

    /**
     * 弹窗展现形态
     */
    private int mState;

    /**
     * 初始化弹窗高度 px
     */
    private int mInitHeight;

    /**
     * 最大展开弹窗高度 px
     */
    private int mMaxHeight;

    /**
     * Created lazily on the first move of a gesture and recycled after release.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Sentinel for the down coordinates before any ACTION_DOWN is seen; move distances are
     * measured from mDownTouchY and mDownTouchX.
     */
    private final float DOWN_TOUCH_Y_NONE = -1;
    private float mDownTouchY = DOWN_TOUCH_Y_NONE;
    private float mDownTouchX = DOWN_TOUCH_Y_NONE;
    /**
     * View translationY at ACTION_DOWN; each move adds the finger distance to this base, not to
     * the current translation, so the offset is always relative to where the drag began.
     */
    private float mDownTranslationY = 0;

    /**
     * 子View是否请求不拦截触摸事件
     */
    boolean mDisAllowedByChild = false;
    /**
     * Set once onInterceptTouchEvent takes the gesture and cleared on the next ACTION_DOWN; while
     * true, onTouchEvent moves the view and settles it on release.
     */
    boolean mInterceptPan = false;
    /**
     * 是否阻止关闭弹窗
     */
    private boolean mIsBlockClose;
    /**
     * Set when a release passes a close threshold but closing is blocked; the next animation
     * listener reports onCloseBlocked and clears it.
     */
    private boolean mCloseBlocked;
    @NonNull
    private final Callback mCallback;
    @NonNull
    private final IAKGestureAnimation mGestureAnimation;

    /**
     * With isBlockClose, a gesture that would close becomes an expand or collapse plus an
     * onCloseBlocked report.
     */
    public AKVerticalGestureHandler(@NonNull Callback callback, @NonNull IAKGestureAnimation gestureAnimation, boolean isBlockClose) {
        mCallback = callback;
        mIsBlockClose = isBlockClose;
        mGestureAnimation = gestureAnimation;
    }

    /**
     * 更新弹窗高度值px
     * @param initHeight 初始弹窗高度
     * @param maxHeight 最大弹窗高度
     */
    public void update(int initHeight, int maxHeight) {
        // Resetting to INIT means a drag after resizing uses the low 0.8 slop threshold again
        // whenever maxHeight exceeds initHeight.
        mState = State.INIT;
        mInitHeight = initHeight;
        mMaxHeight = maxHeight;
        mGestureAnimation.updateLimitSize(initHeight, maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View touchedView) {
        int action = event.getActionMasked();
        // Positive when the finger moves down the screen, since raw Y grows downward.
        float touchYMoveDistance = event.getRawY() - mDownTouchY;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Every move reaching here is recorded, whether or not the pan is intercepted, so
                // the release velocity covers the gesture.
                setVelocityTrackerOnMove(event);
                if (mInterceptPan) {
                    translationVertical(touchedView, touchYMoveDistance);
                }
                return mInterceptPan;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like release, so an interrupted drag still settles into a state
            // instead of staying at an arbitrary offset.
            case MotionEvent.ACTION_CANCEL:
                if (mInterceptPan) {
                    handlePan(touchedView, touchYMoveDistance);
                    mDownTouchX = 0;
                    mDownTouchY = 0;
                    // Recycling the tracker and nulling it makes the next gesture start a fresh
                    // velocity record.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                    }
                    mVelocityTracker = null;
                }
            // UP and CANCEL fall through to return the same flag.
            default:
                return mInterceptPan;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable View touchedView) {
        int action = event.getActionMasked();
        // Each gesture starts by clearing interception and the child's disallow flag, so a down
        // event itself is never intercepted.
        if (action == MotionEvent.ACTION_DOWN) {
            mDownTouchY = event.getRawY();
            mDownTouchX = event.getRawX();
            mDownTranslationY = touchedView.getTranslationY();
            mDisAllowedByChild = false;
            mInterceptPan = false;
            return false;
        } else {
            float touchYMoveDistance = event.getRawY() - mDownTouchY;
            float touchXMoveDistance = event.getRawX() - mDownTouchX;
            // Interception is considered only when no child has asked to keep the events and
            // skipTouchEvent finds no other owner for them.
            if (!mDisAllowedByChild && !skipTouchEvent(touchedView, touchYMoveDistance)) {
                final int touchSlop = ViewConfiguration.get(touchedView.getContext().getApplicationContext()).getScaledTouchSlop();

                //验证是否仍然满足滑动条件
                //如果不满足, 不修改状态（child touch event）
                //如果满足, 则修改状态拦截touch事件(不再继续向下分发)
                int distance = mMaxHeight - mInitHeight;
                // A smaller slop applies while the view can still grow (maxHeight above initHeight
                // and not EXPAND), so the drag starts sooner; otherwise five slops are needed.
                // With a touch slop of 8 px that is 6.4 px versus 40 px.
                float threshold = distance > 0 && mState != State.EXPAND ? 0.8f : 5;
                float touchStartDisplayThreshold = threshold * touchSlop;
                if (Math.abs(touchYMoveDistance) < touchStartDisplayThreshold) {
                    return false;
                } else if (Math.abs(touchYMoveDistance) > Math.abs(touchXMoveDistance)) {
                    mInterceptPan = true;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 是否放弃处理该触摸事件
     * @param touchView 触摸view
     * @param distance 触摸移动距离
     * @return true 放弃处理该touch事件
     */
    private boolean skipTouchEvent(@Nullable View touchView, float distance) {
        if (touchView == null) {
            return true;
        } else if (!mCallback.isPanEnabled()) {
            //如果当前pan手势不可用则交给子view处理
            return true;
        } else if (mCallback.canContentViewScrollVertical((int) distance)) {
            //子View可以响应vertical滑动事件
            return true;
        } else if (mCallback.isAnimating() || mGestureAnimation.isAnimating()) {
            return true;
        } else {
            // When already expanded, an upward move (negative distance) has nowhere to go, so it
            // is left to the child.
            return mState == State.EXPAND && distance < 0;
        }
    }

    /**
     * Kept until the next ACTION_DOWN resets it; while set, onInterceptTouchEvent never takes the
     * gesture.
     */
    public void requestDisallowInterceptTouchEvent(@Nullable View touchedView, boolean disallowIntercept) {
        mDisAllowedByChild = disallowIntercept;
    }

    /**
     * 滑动时记录速度
     * @param event  event
     */
    private void setVelocityTrackerOnMove(MotionEvent event) {
        if (mVelocityTracker == null) {
            // Taken from the framework pool; the release path in onTouchEvent recycles it.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 获取允许translationY的最小值
     * @return 允许translationY的最小值
     */
    private int getLimitTranslationTop() {
        // Negative when maxHeight exceeds initHeight: 600 and 1000 give -400, lifting the view 400
        // px.
        return mInitHeight - mMaxHeight;
    }

    /**
     * 获取允许translationY的最大值
     * @return 允许translationY的最大值
     */
    private int getLimitTranslationBottom() {
        return mInitHeight;
    }

    /**
     * 上下translation视图
     *
     * @param touchView 触摸view
     * @param distance 触摸移动距离
     */
    private void translationVertical(@NonNull View touchView, float distance) {
        float translationY = mDownTranslationY + distance;
        // Clamps to the range from getLimitTranslationTop to getLimitTranslationBottom: with
        // limits -400 and 600, a start at 0 and a drag of -500 yields -400.
        touchView.setTranslationY(Math.min(getLimitTranslationBottom(), Math.max(getLimitTranslationTop(), translationY)));
    }

    private float computeYVelocity() {
        float velocity = 0;
        if (mVelocityTracker != null) {
            // A unit of 1000 gives pixels per second, matching mCloseTriggerVelocity; a downward
            // fling gives a positive Y velocity.
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = mVelocityTracker.getYVelocity();
        }
        // Stays 0 when no move was tracked, so only the distance rule can close.
        return velocity;
    }

    private void handlePan(@NonNull View touchView, float distance) {
        float velocity = computeYVelocity();
        //速度或移动距离到达阈值，关闭浮层
        if ((velocity >= mCloseTriggerVelocity && distance > 0)
                || distance >= mMaxHeight * mCloseTriggerDistance
        ) {
            if (!mIsBlockClose) {
                updateState(State.CLOSED, touchView, velocity);
                return;
            } else {
                // Closing is refused: the flag makes the listener report it, and control falls
                // through to expand or collapse.
                mCloseBlocked = true;
            }
        }
        // Reached only when no close animation was started.
        if (distance < 0) {
            //向上滑
            updateState(State.EXPAND, touchView, velocity);
        } else {
            if (State.EXPAND == mState) {
                // 弹窗展开下，向下滑保持展开
                updateState(State.EXPAND, touchView, velocity);
            } else {
                // A downward drag from any state other than EXPAND returns to the initial
                // position.
                updateState(State.COLLAPSE, touchView, velocity);
            }
        }
    }

    /**
     * 更新弹窗展示形态
     *
     * @param state 弹窗形态
     * @param touchedView 当前触摸view
     * @param velocity  滑动速度px/s
     */
    private void updateState(@State final int state, @NonNull final View touchedView, float velocity) {
        // Runs when the animation calls it; it reports the new state, then any blocked close, and
        // only then stores the state.
        Runnable listener = new Runnable() {
            @Override
            public void run() {
                mCallback.onStateChanged(touchedView, state);
                if (mCloseBlocked) {
                    mCallback.onCloseBlocked(touchedView);
                    mCloseBlocked = false;
                }
                mState = state;
            }
        };

        switch (state) {
            case State.EXPAND:
                mGestureAnimation.expand(touchedView, velocity, listener);
                break;
            case State.COLLAPSE:
                mGestureAnimation.collapse(touchedView, velocity, listener);
                break;
            case State.CLOSED:
                mGestureAnimation.close(touchedView, velocity, listener);
                break;
            default:
                break;
        }
        // Marks the handler as animating once the animation has started; the listener is what
        // stores the target state.
        mState = State.ANIMATING;
    }

    /**
     * Host hooks: canContentViewScrollVertical receives the signed drag distance as its direction,
     * and onStateChanged fires from the animation listener.
     */
    public interface Callback {
        boolean isPanEnabled();
        boolean canContentViewScrollVertical(int direction);
        boolean isAnimating();
        void onStateChanged(@NonNull View view, @State int state);
        void onCloseBlocked(@NonNull View view);
    }
}
