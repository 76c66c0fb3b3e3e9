package com.alibaba.wireless.guess.uikit;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

import app.guess.GuessConfig;
import logging.AppLog;

/**
 * 悬浮按钮
 */
public class FloatDragView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    //坐标值
    private float x, y;
    //手指按下的坐标
    private float mTouchX, mTouchY;
    //开始拖拽时记录起始坐标
    private float mStartX, mStartY;
    //是否已经开始拖拽了
    private boolean isDrag = false;
    private ValueAnimator mSlideAnimator;
    //自定义的点击事件
    private OnClickListener mClickListener;

    /**
     * Used as the bottom margin when clamping Y, so the button is kept a full 80dp above the
     * screen's bottom edge.
     */
    private int drawableWidth = DensityUtil2.dp2px(80);

    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";

    private String source = "default";

    private boolean isAttache = false;

    /**
     * Squared drag threshold, compared with a squared distance so no square root is needed. At
     * density 3, 20dp is 60px, giving 3600; a move of (40, 50) gives 1600 + 2500 = 4100 > 3600, so
     * dragging starts.
     */
    private double interval = Math.pow(DensityUtil2.dp2px(20), 2);
    /**
     * Screen size is read once, when the view is constructed.
     */
    private int screenWidth = DensityUtil2.getScreenWidth();
    private int screenHeight = DensityUtil2.getScreenHeight();

    public FloatDragView(Context context) {
        this(context, null);
    }

    public FloatDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 更新控件坐标
     */
    private void updateViewPosition() {
        // When InstrumentAPI reports support for this method id, the whole call goes to
        // $surgeonFlag and the body below is skipped; the same guard opens every method in this
        // file.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Moves by the finger's change since the last event, not since the gesture began.
        float Y = getY() + y - mTouchY;

        // Y is kept between 160dp from the top and screenHeight minus 80dp. The top bound is
        // checked second, so it wins on a screen shorter than 240dp.
        if (Y > screenHeight - drawableWidth) {
            Y = screenHeight - drawableWidth;
        } else if (Y < DensityUtil2.dp2px(160)) {
            Y = DensityUtil2.dp2px(160);
        }

        if (Y < 0) {
            Y = 0;
        }

        // X is not clamped here; absorbToEdge snaps it to a side when the finger lifts.
        setX(getX() + x - mTouchX);
        setY(Y);

        // Stored so the next move applies only the new increment.
        mTouchX = x;
        mTouchY = y;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void absorbToEdge() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The side is chosen by the view's centre. A view already at or past screenWidth matches
        // neither branch and stays where it is.
        int middle = getWidth() / 2;
        if (getX() + middle < screenWidth / 2) {
            ValueAnimator slideAnimator = ValueAnimator.ofFloat(getX(), 0f);
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            //添加监听
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // 如果未依附到控件上，则取消动画
                    if (isAttached()) {
                        // If the view leaves the window mid-slide, the animation is cancelled and
                        // the view jumps straight to the target edge.
                        setX((Float) animation.getAnimatedValue());
                    } else {
                        slideAnimator.cancel();
                        setX(0f);
                    }
                }
            });
            mSlideAnimator = slideAnimator;
            slideAnimator.start();
        } else if (getX() < screenWidth && getX() + middle >= screenWidth / 2) {
            ValueAnimator slideAnimator = ValueAnimator.ofFloat(getX(), screenWidth - getWidth());
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            //添加监听
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    // 如果未依附到控件上，则取消动画
                    if (isAttached()) {
                        setX((Float) animation.getAnimatedValue());
                    } else {
                        slideAnimator.cancel();
                        setX(screenWidth - getWidth());
                    }
                }
            });
            mSlideAnimator = slideAnimator;
            slideAnimator.start();
        }
    }

    public void attachToTarget(ViewGroup viewGroup) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, viewGroup});
            return;
        }
        if (viewGroup != null) {
            viewGroup.addView(this, getParams());
            bringToFront();
            setX(0);
            // Starts at the left edge, five sixths down the screen; integer division gives 2400 /
            // 6 * 5 = 2000.
            setY((screenHeight / 6) * 5);
        }
    }

    public FrameLayout.LayoutParams getParams() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FrameLayout.LayoutParams) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public boolean isAttached() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // Needs both the window-attach flag and a parent; either one alone is not enough.
        return isAttache && getParent() != null;
    }

    @Override
    public void onAttachedToWindow() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Cleared before super so running slide animations stop moving the view during detach.
        this.isAttache = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, event});
        }
        // Raw Y is shifted by the visible frame's top so it is measured below the status bar.
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int statusBarHight = rect.top;
        x = event.getRawX();
        y = event.getRawY() - statusBarHight;

        // Always returns true, so this view receives the rest of every gesture it sees.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (mSlideAnimator != null) {
                    mSlideAnimator.cancel();
                }
                mTouchX = x;
                mTouchY = y;
                mStartX = x;
                mStartY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    //拖动
                    updateViewPosition();
                } else {
                    // The move that crosses the threshold does not move the view. mTouchX/mTouchY
                    // still hold the down point, so the first drag update applies the whole
                    // distance travelled since the press.
                    isDrag = Math.pow(mStartX - x, 2) + Math.pow(mStartY - y, 2) > interval;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDrag = false;
                break;
            case MotionEvent.ACTION_UP:

                // A drag ends with a final position update and then a snap to the nearest side.
                if (isDrag) {
                    //拖动
                    updateViewPosition();
                    absorbToEdge();

                } else if (Math.abs(x - mStartX) <= getWidth() && Math.abs(y - mStartY) <= getHeight()) {
                    //点击
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }
                isDrag = false;
                break;
            default:
                // Any other action ends the drag state.
                isDrag = false;
        }
        return true;
    }

    public void remove() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Only a ViewGroup parent is detached from; failures are logged and not rethrown.
        try {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            AppLog.errorThrowable("FloatDragView", "remove error", e);
        }
    }

    public void savePosition() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Keys are prefixed by source; coordinates are truncated to whole pixels.
        GuessConfig.getInstance().setInt(source + FLOATBUTTON_X, (int) getX());
        GuessConfig.getInstance().setInt(source + FLOATBUTTON_Y, (int) getY());
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, l});
            return;
        }
        // Kept privately, not passed to super, so clicks fire only from the tap path in
        // onTouchEvent.
        mClickListener = l;
    }

}
