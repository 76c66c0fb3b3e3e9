/*
 * A fixed-size frame that the user drags freely over its parent and that snaps to the nearer
 * horizontal screen edge when released. A short touch is treated as a click instead. onTouchEvent
 * records the press point and switches into drag mode once the finger has moved farther than 20dp.
 * While dragging, it moves the view on each move event through updateViewPosition, and on release
 * it calls absorbToEdge to animate x toward a side. The current slide animator is kept so that the
 * next press can cancel it. add and remove attach and detach the view using the bottom-right
 * params from getParams.
 */
package com.alibaba.wireless.live.floatview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;

// 直播间小窗悬浮View
@Deprecated
public class LiveFloatDragView extends FrameLayout {

    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";

    /**
     * Latest touch point in screen coordinates, with y measured from the top of the visible window
     * frame instead of the screen top.
     */
    private float x;
    private float y;
    /**
     * Touch point already applied to the view position; each move shifts the view only by the
     * distance since this point, then advances it.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Touch point at ACTION_DOWN, used only to decide whether the gesture became a drag or is
     * still a click.
     */
    private float mStartX;
    private float mStartY;

    /**
     * Stored here instead of being passed to View, because onTouchEvent consumes every event and
     * invokes it itself.
     */
    private View.OnClickListener mClickListener;

    /**
     * Pixel sizes computed once from dp; getParams uses width, height and margin, and the edge
     * snap reuses margin.
     */
    private int mWidth = DisplayUtil.dipToPixel(140);
    private int mHeight = DisplayUtil.dipToPixel(236);
    private int margin = DisplayUtil.dipToPixel(9);
    private boolean isDrag = false;
    /**
     * Most recent edge-snap animation, kept so the next ACTION_DOWN can cancel it before the
     * finger takes over.
     */
    private ValueAnimator mSlideAnimator;
    private int drawableWidth = DisplayUtil.dipToPixel(80);
    private String source = "default";
    /**
     * Set and cleared by the attach callbacks; isAttached also requires a parent.
     */
    private boolean isAttache = false;
    // 最小拖动距离的平方
    private double interval = Math.pow(DisplayUtil.dipToPixel(20), 2);
    /**
     * Captured once in the constructor and used for the vertical clamp and the edge-snap targets.
     */
    private int screenWidth;
    private int screenHeight;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    public LiveFloatDragView(Context context) {
        this(context, null);
    }

    public LiveFloatDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFloatDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DisplayUtil.getScreenWidth();
        screenHeight = DisplayUtil.getScreenHeight();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mClickListener = l;
    }

    /**
     * Starting placement at the bottom-right corner, 90dp above the bottom and margin from the
     * right, sized 140 by 236dp.
     */
    public FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight);
        lp.bottomMargin = DisplayUtil.dipToPixel(90);
        lp.rightMargin = margin;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return lp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // 可见区域的top，即状态栏的高度
        int top = frame.top;
        x = event.getRawX();
        y = event.getRawY() - top;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mSlideAnimator != null) {
                    mSlideAnimator.cancel();
                }
                // The start point and the last applied point both reset to the press point, so the
                // first drag delta is measured from here.
                mStartY = mTouchY = y;
                mStartX = mTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // Compares squared distance with the squared 20dp threshold to avoid a square
                    // root; a move of (12dp, 16dp) is exactly 20dp, not greater, so it is still no
                    // drag. The move that crosses the threshold does not move the view, so the
                    // next move applies the whole distance from the press point.
                    isDrag = ((Math.pow(mStartX - x, 2) + Math.pow(mStartY - y, 2)) > interval);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else if(Math.abs(x - mStartX) <= getWidth()&&Math.abs(y - mStartY) <= getHeight()){
                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                }
                // isDrag ends cleared for every action other than down and move, so each new
                // gesture starts as a possible click.
                isDrag = false;
            default:
                isDrag = false;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Moves the view by the finger's delta since the last applied point. y is kept between 160dp
     * and the screen height minus 80dp, then never below 0. x is left unclamped and is pulled back
     * by absorbToEdge on release.
     */
    private void updateViewPosition() {
        float updateY = getY();
        updateY = updateY + y - mTouchY;
        if (updateY > (screenHeight - drawableWidth)) {
            updateY = screenHeight - drawableWidth;
        } else if (updateY < DisplayUtil.dipToPixel(160)) {
            updateY = DisplayUtil.dipToPixel(160);
        }
        if (updateY < 0) {
            updateY = 0;
        }

        setX(getX() + x - mTouchX);
        setY(updateY);
        mTouchX = x;
        mTouchY = y;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttache = false;
        super.onDetachedFromWindow();
    }

    public boolean isAttached() {
        return isAttache && getParent() != null;
    }


    /**
     * Picks a side by the view's center. With a width of 420px on a 1080px screen and x=200, the
     * center is 410, which is below 540, so x slides to margin (27px at 3x density). Otherwise x
     * slides to screenWidth minus width minus margin. A view whose left edge is at or past the
     * screen width does not move.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void absorbToEdge() {
        int halfWidth = getWidth() / 2;
        if (getX() + halfWidth < screenWidth / 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(getX(), 0 + margin);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // If the view left the window mid-animation, the animator stops and x jumps
                    // straight to the target.
                    if (LiveFloatDragView.this.isAttached()) {
                        LiveFloatDragView.this.setX((Float) animation.getAnimatedValue());
                    } else {
                        valueAnimator.cancel();
                        LiveFloatDragView.this.setX(0 + margin);

                    }
                }
            });
            // Stored so a new press can cancel this slide.
            mSlideAnimator = valueAnimator;
            valueAnimator.start();
        } else if (getX() < screenWidth && (getX() + halfWidth) >= screenWidth / 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(getX(), screenWidth - getWidth() - margin);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (LiveFloatDragView.this.isAttached()) {
                        LiveFloatDragView.this.setX((Float) animation.getAnimatedValue());
                    } else {
                        valueAnimator.cancel();
                        // Same fallback as the left side: stop and place the view at the
                        // right-edge target directly.
                        LiveFloatDragView.this.setX(screenWidth - getWidth() - margin);

                    }
                }
            });
            mSlideAnimator = valueAnimator;
            valueAnimator.start();
        }
    }

    /**
     * Adds the view with the bottom-right params and raises it above its siblings; a null root
     * does nothing. Callers check getParent first, since ViewGroup.addView rejects a child that
     * already has a parent.
     */
    public void add(ViewGroup root) {
        if (root != null) {
            root.addView(this, getParams());
            this.bringToFront();
        }
    }

    /**
     * Detaches from a ViewGroup parent if there is one, and prints any throwable instead of
     * rethrowing it. With no parent it does nothing, so calling it again is fine.
     */
    public void remove() {
        try {
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
