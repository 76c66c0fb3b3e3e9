/*
 * Builds a 40 dp floating button that adds itself to an activity's window manager on construction
 * and lets the user tap or drag it. Touches are tracked in raw screen coordinates shifted below
 * the status bar. A drag moves the window, release snaps it to the nearer horizontal edge with an
 * animation, and a short tap calls the click listener. The position lives in mParams and is
 * mirrored into the shared FloatBtnPositionStore, so a button reloaded on resume returns to where
 * any container last left it.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatbtn;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class FloatBtnContainer extends RelativeLayout {
    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw coordinates so the finger
     * keeps its grip point while dragging.
     */
    private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    /**
     * Raw position at ACTION_DOWN, used to ignore taps that wandered further than the button's own
     * size.
     */
    private float mStartX;
    private float mStartY;

    private View.OnClickListener mClickListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private int screenWidth;
    private int screenHeight;
    /**
     * Width of this view, refreshed in onLayout and used by absorbToEdge for the centre test and
     * the right-edge target.
     */
    private int drawableWidth;
    public static final String FLOATBUTTON_X = "assistiveTouchX";
    public static final String FLOATBUTTON_Y = "assistiveTouchY";
    private String source = "default";
    private boolean isDrag = false;
    private boolean isAttache = false;
    private ValueAnimator mSlideAnimator;

    public interface OnClickListener {
        void onClicked(View view);
    }

    public FloatBtnContainer(Context context, WindowManager windowManager, OnClickListener listener) {
        super(context);
        this.windowManager = windowManager;
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        setClickable(true);
        View child = View.inflate(context, R.layout.screenshot_feedback_floatbtn, null);
        // setOnClickListener is overridden to store the listener in mClickListener, which
        // onTouchEvent calls on a tap; this routes taps to the caller's OnClickListener with this
        // container.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClicked(FloatBtnContainer.this);
            }
        });
        addView(child, new RecyclerView.LayoutParams(DensityUtil2.dp2px(40.0F), DensityUtil2.dp2px(40.0F)));
        //add to window
        this.windowManager.addView(this, getWindowParams());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttache = true;
    }

    @Override
    public void onDetachedFromWindow() {
        isAttache = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        drawableWidth = getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        // The visible frame's top is taken as the status bar height and subtracted from raw Y, so
        // the y used for positioning is measured from below that top.
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        x = event.getRawX();
        // - statusBarHeight状态栏高度
        y = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSlideAnimator != null) {
                    mSlideAnimator.cancel();
                }
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    updateViewPosition();
                } else {
                    // A drag starts only once the finger has moved more than 20 dp from its down
                    // point, compared as squared distances. If 20 dp is 60 px, a move of 36 by 48
                    // px gives exactly 3600 and still counts as no drag.
                    isDrag = Math.pow(mTouchX - event.getX(), 2) + Math.pow(mTouchY - event.getY(), 2) > Math.pow(DensityUtil2.dp2px(20.0F), 2);
                    if (Math.abs(x - mStartX) > getWidth() || Math.abs(y - mStartY) > getHeight()) {
                        //起始点移动距离超过一定的范围
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    updateViewPosition();
                    absorbToEdge();
                } else {
                    // A tap whose raw position drifted more than the button's width or height is
                    // neither a drag nor a click and is ignored.
                    if (Math.abs(x - mStartX) > getWidth() || Math.abs(y - mStartY) > getHeight()) {
                        //起始点移动距离超过一定的范围
                    } else if (mClickListener != null) {
                        mClickListener.onClick(FloatBtnContainer.this);
                    }
                }
                // isDrag is reset on every release and on any other action, so each gesture starts
                // as a possible tap.
                isDrag = false;
                break;
            default:
                isDrag = false;
                break;
        }
        return false;
    }

    /**
     * Slides the button to the nearer edge by comparing its centre with the screen middle using
     * integer halves. With a 1080 px screen and a 120 px button, x 400 gives 460 < 540 and slides
     * to 0, while x 500 gives 560 and slides to 960. A left-half button already at or left of x 0,
     * or one at or beyond the screen width, gets no animation.
     */
    @TargetApi(11)
    private void absorbToEdge() {
        int leftMargin = mParams.x;
        int duration = 500;
        if (leftMargin > 0 && drawableWidth / 2 + leftMargin < screenWidth / 2) {
            final ValueAnimator slideAnimator = ValueAnimator.ofInt(leftMargin, 0);
            mSlideAnimator = slideAnimator;
            slideAnimator.setDuration(duration);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame saves the position. If the view has been detached, the slide
                    // stops and the final edge is stored instead, so the next container restores
                    // to that edge.
                    mParams.x = (Integer) animation.getAnimatedValue();
                    if (isAttached()) {
                        savePosition();
                        windowManager.updateViewLayout(FloatBtnContainer.this, mParams);
                    } else {
                        slideAnimator.cancel();
                        mParams.x = 0;
                        savePosition();
                    }
                }
            });
            slideAnimator.start();
        } else if (leftMargin < screenWidth && drawableWidth / 2 + leftMargin >= screenWidth / 2) {
            final ValueAnimator slideAnimator = ValueAnimator.ofInt(leftMargin, screenWidth - drawableWidth);
            mSlideAnimator = slideAnimator;
            slideAnimator.setDuration(duration);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    if (isAttached()) {
                        savePosition();
                        windowManager.updateViewLayout(FloatBtnContainer.this, mParams);
                    } else {
                        slideAnimator.cancel();
                        mParams.x = screenWidth - drawableWidth;
                        savePosition();
                    }
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Places the window so the grip point from ACTION_DOWN stays under the finger; the layout is
     * pushed only while attached.
     */
    private void updateViewPosition() {
        mParams.x = (int) (x - mTouchX);
        mParams.y = (int) (y - mTouchY);
        if (isAttached()) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Creates the layout parameters once: a non-focusable application window anchored top-left,
     * wrapping its content, starting at the stored position. The defaults are x at the screen
     * width and y at height minus three quarters of height in integer steps, e.g. 1920 gives 1920
     * - 1440 = 480.
     */
    public WindowManager.LayoutParams getWindowParams() {
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams();
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mParams.format = PixelFormat.RGBA_8888;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mParams.gravity = Gravity.LEFT | Gravity.TOP;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.x = FloatBtnPositionStore.shared.getPosition(source + "assistiveTouchX", screenWidth);
            mParams.y = FloatBtnPositionStore.shared.getPosition(source + "assistiveTouchY", screenHeight - screenHeight / 4 * 3);
        }
        return mParams;
    }

    public void remove() {
        if (windowManager != null && isAttached()) {
            windowManager.removeViewImmediate(this);
            savePosition();
        }
    }

    public void savePosition() {
        FloatBtnPositionStore.shared.positions.put(source + FLOATBUTTON_X, mParams.x);
        FloatBtnPositionStore.shared.positions.put(source + FLOATBUTTON_Y, mParams.y);
    }

    /**
     * Re-reads the shared store, so a container resumed after another activity moved its button
     * follows that position.
     */
    public void updatePosition() {
        mParams.x = FloatBtnPositionStore.shared.getPosition(source + FLOATBUTTON_X, screenWidth);
        mParams.y = FloatBtnPositionStore.shared.getPosition(source + FLOATBUTTON_Y, screenHeight - screenHeight / 4 * 3);
        if (isAttached()) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    public boolean isAttached() {
        return isAttache && this.getParent() != null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mClickListener = l;
    }
}
