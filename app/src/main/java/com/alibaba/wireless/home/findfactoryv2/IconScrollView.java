/*
 * A horizontally draggable FrameLayout that clamps its translationX between a configured minimum
 * and maximum and, in two-row mode, resizes its height from that offset. dispatchTouchEvent sees
 * every event first: it tracks direction and timing and decides whether the parent may intercept.
 * onInterceptTouchEvent claims the gesture once horizontal travel passes 50 px, and onTouchEvent
 * then feeds each move's offset to onBottomSheetDragging. On release, onBottomSheetDragged snaps
 * to one edge, either by the direction of a quick release or by which side of the midpoint the
 * view is on. smoothTranslationX animates the snap, tells the listener and records the reached
 * edge in isFarLeft, which later interception decisions read.
 */
package com.alibaba.wireless.home.findfactoryv2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import co.AppLogger;

import com.alibaba.wireless.util.Handler_;

public class IconScrollView extends FrameLayout {

    /**
     * Only its onFling callback is overridden; it stores the fling's velocity and raw-X direction.
     */
    private GestureDetector mGestureDetector;

    public IconScrollView(Context context) {
        super(context);
        init(context);
    }

    public IconScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean hasInterceptor;
    private boolean isFast;
    /**
     * Reset by every horizontally dominant move, not just ACTION_DOWN. So the fast check on
     * release measures time since the last sideways move.
     */
    private long downTime;
    private long upTime;
    private static final long FAST_SLIDE_THRESHOLD = 200;
    private boolean forbidScroll;
    private boolean horizontalSlide = false;
    //记录上一次的移动位置坐标
    float lastX = 0;
    float lastY = 0;
    /**
     * Gesture start point (x1, y1) and current point (x2, y2), written by both
     * onInterceptTouchEvent and onTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    //底部弹窗可以移动的最小值
    protected float mMinTranslationX = 0;
    //底部弹窗可以移动的最大值
    protected float mMaxTranslationX = Float.MAX_VALUE;
    //记录用于计算偏移量的上一次的值
    private float preX = 0;
    //用于对用户动作的预测
    private float horizontalVelocity = 0;//用户水平滑动的速度
    /**
     * e1 minus e2 raw X, so a leftward fling gives a positive value.
     */
    private float horizontalDirection = 0;

    /**
     * Set during a drag and consumed on ACTION_UP, so a release without movement never triggers a
     * snap.
     */
    private boolean hasMoved;
    //用户滑动时的最小高度
    private int mMinHeight = 0;
    //用户滑动时的最大高度
    private int mMaxHeight = 0;

    /**
     * Raw-X delta of the most recent move; its sign gives the direction a fast release snaps
     * toward.
     */
    private float offset = 0;

    private boolean isTwoRow = true;

    /**
     * 平移动画与高度变化动画
     */
    protected ObjectAnimator mAnimX =
            ObjectAnimator.ofFloat(this, "translationX", 0f, 0f);
    /**
     * Drives the public setHeight(int) by property name, so renaming that setter would break the
     * height animation.
     */
    protected ObjectAnimator mAnimH =
            ObjectAnimator.ofInt(this, "height", 0, 0);

    public interface OnScrollListener{
        void onLeftScroll();
        void onRightScroll();
    }

    OnScrollListener listener;

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public OnScrollListener getListener() {
        return listener;
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                horizontalVelocity = velocityX;
                horizontalDirection = e1.getRawX() - e2.getRawX();
                AppLogger.log("Iconscroll","horizontalVelocity" + horizontalVelocity);
                AppLogger.log("Iconscroll","horizontalDirection" + horizontalDirection);
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }, Handler_.getHandler());
    }


    /**
     * Stores the translation bounds and returns this for chaining; the int arguments become float
     * bounds.
     */
    public IconScrollView config(int minWidth, int maxWidth) {
        mMinTranslationX = minWidth;
        mMaxTranslationX = maxWidth;
        return this;
    }

    //处理事件分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLogger.log("Iconscroll","dispatchTouchEvent" + ev.getAction()+hasMoved);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Claims the gesture at the start so the parent cannot steal the first moves
                // before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float diffX = x - lastX;
                float diffY = y - lastY;
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    horizontalSlide = true;
                    downTime = System.currentTimeMillis();
                }
                if (Math.abs(diffX) < Math.abs(diffY)) {
                    // A vertically dominant move hands the gesture back to the parent, which can
                    // then scroll vertically.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Once any move in this gesture was horizontal, a later vertical wobble re-claims
                // the gesture instead of releasing it. It has to run after the release above.
                if (Math.abs(diffX) < Math.abs(diffY) && horizontalSlide) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                //判断快慢滑动
                upTime = System.currentTimeMillis();
                // Example: if the last sideways move happened at 1000 ms and the finger lifts at
                // 1150 ms, the 150 ms gap is below 200 and counts as fast.
                if (upTime - downTime < FAST_SLIDE_THRESHOLD) {
                    AppLogger.log("Iconscroll","快速滑动");
                    isFast = true;
                } else {
                    AppLogger.log("Iconscroll","缓慢滑动");
                    isFast = false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                horizontalSlide = false;
                // Snapping happens here rather than in onTouchEvent because dispatchTouchEvent
                // sees ACTION_UP even when a child consumed the stream.
                if (hasMoved) {
                    onBottomSheetDragged();
                    hasMoved = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //处理事件拦截
    private boolean isFarLeft = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppLogger.log("Iconscroll","onInterceptTouchEvent" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = ev.getX();
                y2 = ev.getY();
                //解决刚开始滑动的时候 滑动方向错误的问题
                if (Math.abs(x1 - x2) > 50) {
                    float matchToDownX = x2 - x1;
                    AppLogger.log("IconscrollFar","x : " + x2 + "   firstX : " + x1 + "   matchToDownX : " + matchToDownX + "   isFarLeft : " +
                            isFarLeft);
                    //拉出来 且向左滑动 继续向左滑动 坑位无法滑动
                    if (matchToDownX > 0 && isFarLeft || matchToDownX < 0 && !isFarLeft) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //处理手势事件
        mGestureDetector.onTouchEvent(ev);
        if (forbidScroll) {
            return super.onTouchEvent(ev);
        }
        AppLogger.log("Iconscroll","onTouchEvent" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                // Raw coordinates are used for the offset, so the view's own translation does not
                // distort the measured delta.
                preX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                //计算偏移量
                offset = ev.getRawX() - preX;

                onBottomSheetDragging(offset);
                x2 = ev.getX();
                y2 = ev.getY();
                if (Math.abs(x1 - x2) > 0 || Math.abs(y1 - y2) > 0) {
                    hasMoved = true;
                }
                preX = ev.getRawX();
                break;
            default:
        }
        // Returning true keeps the remaining events of the gesture coming here.
        return true;
    }


    public void setForbidScroll(boolean enable) {
        this.forbidScroll = enable;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private void onBottomSheetDragging(float offset) {
        // Moves are ignored while a snap animation runs, so a drag cannot fight the animator.
        if (mAnimX.isRunning()) {
            return;
        }
        AppLogger.log("Iconscroll","offset" + offset);
        // The Java remainder keeps the sign: an offset of 250 adds 50, and −250 adds −50. The sum
        // is then clamped by setLimitTranslationX.
        setLimitTranslationX(getTranslationX() + offset % 200);

        if (isTwoRow) {
            changeHeight();
        }
    }

    /**
     * 根据偏移量设置视图的高度
     */
    private void changeHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float layoutHeightChangeRange = mMaxHeight - mMinHeight;
        // Height grows linearly with distance from zero. Example: bounds 0 to 300, heights 100 to
        // 200, translationX 150 gives 100 + 0.5 × 100 = 150, clamped to the height range.
        float layoutHeightChangeOffset = (Math.abs(getTranslationX())
                / (mMaxTranslationX - mMinTranslationX)) * layoutHeightChangeRange;
        layoutParams.height = (int) Math.min(mMaxHeight, Math.max(mMinHeight, mMinHeight + layoutHeightChangeOffset));
        setLayoutParams(layoutParams);
    }

    public void onBottomSheetDragged() {
        if (mAnimX.isRunning()) {
            return;
        }
        // A fast release with a nonzero last offset follows the last move's direction: rightward
        // goes to the max edge, leftward to the min edge.
        if (isFast && offset != 0) {
            AppLogger.log("Iconscroll","isFast:" + getTranslationX());
            if (offset > 0) {
                if (getTranslationX() != mMinTranslationX) {
                    smoothTranslationX(mMaxTranslationX);
                }
            } else {
                if (getTranslationX() != mMaxTranslationX) {
                    smoothTranslationX(mMinTranslationX);
                }
            }
            return;
        }
        // Slow release picks the nearer edge. With bounds 0 and 300, translationX 160 exceeds the
        // midpoint 150 and snaps to the max edge.
        boolean autoRight = getTranslationX() > (mMaxTranslationX + mMinTranslationX) / 2;
        AppLogger.log("Iconscroll","getTranslationX" + getTranslationX() + "   max:" + (mMaxTranslationX +
                mMinTranslationX) / 2);
        AppLogger.log("Iconscroll","onBottomSheetDragged" + autoRight + horizontalDirection + ":" + horizontalVelocity);
        if (autoRight) {
            if (getTranslationX() != mMinTranslationX) {
                smoothTranslationX(mMaxTranslationX);
            }
        } else {
            if (getTranslationX() != mMaxTranslationX) {
                smoothTranslationX(mMinTranslationX);
            }
        }
    }

    //设置限制在范围内的X轴偏移
    public void setLimitTranslationX(float translationX) {
        //将X轴偏移限制在最小值与最大值之间
        AppLogger.log("Iconscroll","setLimitTranslationX" + translationX);
        // Clamps to min first, then max. If min exceeds max, min wins.
        float limitedTranslationX = Math.max(mMinTranslationX, Math.min(translationX, mMaxTranslationX));
        AppLogger.log("Iconscroll","setLimitTranslationXX" + limitedTranslationX);
        setTranslationX(limitedTranslationX);
    }

    public void setMaxTranslationX(float maxTranslationX) {
        mMaxTranslationX = maxTranslationX;
    }

    public void setMinTranslationX(float minTranslationX) {
        mMinTranslationX = minTranslationX;
    }

    public void setTwoRow(boolean twoRow) {
        isTwoRow = twoRow;
    }

    public void setMinHeight(int minHeight) {
        this.mMinHeight = minHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public void smoothTranslationX(float toX) {
        AppLogger.log("Iconscroll","smoothTranslationX" + toX);
        mAnimX.setFloatValues(getTranslationX(), toX);
        mAnimX.setDuration(200);
        mAnimX.start();
        if (isTwoRow) {
            // Snapping to the min edge animates toward the maximum height. Any other target
            // animates toward the minimum height.
            mAnimH.setIntValues(getHeight(), toX == mMinTranslationX ? mMaxHeight : mMinHeight);
            mAnimH.setDuration(200);
            mAnimH.start();
        }

        // Targets are compared exactly to the bounds. A target equal to neither bound, as reset
        // can pass, notifies nobody and leaves isFarLeft unchanged. A listener must be set before
        // any snap to a bound.
        if (toX == mMinTranslationX) {
            listener.onRightScroll();
            isFarLeft = false;
        }else if (toX == mMaxTranslationX){
            listener.onLeftScroll();
            isFarLeft = true;
        }
    }

    public void reset() {
        // Animates back to translation zero; the listener fires only when zero equals one of the
        // bounds.
        smoothTranslationX(0);
    }

}
