/*
 * Turns touches on the camera preview container into camera actions. A short tap draws the focus
 * indicator at the touch point and asks the camera to autofocus there. A two-finger pinch steps
 * the zoom in or out. A one-finger horizontal swipe past 30% of the real display width asks the
 * listener to switch filter in that direction. onTouch keeps per-gesture state (first and last
 * positions, pinch mode, whether a filter switch already fired) that ACTION_DOWN resets, and
 * isFocusing blocks new tap-to-focus requests until onAutoFocus clears it.
 */
package com.taobao.taopai.business.record;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.android.camera.CameraClient;

public class CameraOverlayBinding implements View.OnTouchListener, CameraClient.AutoFocusCallback {

    private static final String TAG = "CameraOverlayBinding";
    /**
     * Largest finger travel in pixels, from down to up, that still counts as a tap for
     * tap-to-focus.
     */
    private static final float MIN_DISTANCE = 50.0f;
    /**
     * Direction codes passed to ICameraOverlayListener.updateFilter: LEFT for a leftward swipe,
     * RIGHT for a rightward one.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * 是否将touch事件传入ICameraOverlayListener对象，如果设置为true，则touch事件在本类中将立即消耗掉
     */
    private boolean mIntercept = false;

    /**
     * 点击后的聚焦M图标
     */
    private final View mFocus;

    /**
     * 聚焦动画
     */
    private final Animation mFocusAnim;

    /**
     * 第一个点触屏幕的坐标点
     */
    protected float mFirstX;
    protected float mFirstY;

    /**
     * True from a second finger going down until ACTION_UP. While it is set, moves drive zoom
     * instead of swipe, and the release does not trigger focus.
     */
    boolean scaleMode = false;
    /**
     * Finger spacing seen at the previous pinch step, compared with the next one to choose the
     * zoom direction.
     */
    float oldDist = 0f;

    protected float mMoveSpeed;

    VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Swipe distance as a fraction of the real display width; the filter switch fires once it
     * passes 0.3.
     */
    private float ration;

    protected boolean mMoveLeftFlag = false;
    protected boolean mMoveRightFlag = false;
    /**
     * Set once a swipe has switched the filter, so one gesture switches at most once and its
     * release is not treated as a tap.
     */
    protected boolean mUpdated = false;

    protected float mLastX;
    /**
     * Set by drawFocusArea while a focus request is pending, and cleared in onAutoFocus.
     */
    private boolean isFocusing;

    private ICameraOverlayListener overlayListener;

    private final View containerView;

    private final CameraClient camera;

    protected DisplayMetrics mDisplayMetrics;

    public CameraOverlayBinding(Activity activity, View containerView, CameraClient camera) {
        this.camera = camera;
        this.containerView = containerView;

        // The binding registers itself as the container's touch listener, so it receives every
        // touch on the preview.
        containerView.setOnTouchListener(this);

        mFocus = containerView.findViewById(R.id.img_focus);
        mFocusAnim = AnimationUtils.loadAnimation(containerView.getContext(), R.anim.taopai_recorder_autofocus);
        mDisplayMetrics = new DisplayMetrics();
        // Real metrics cover the full physical display; their width is the basis for the swipe
        // ratio, not the container width.
        Display.getRealMetrics(activity.getWindowManager().getDefaultDisplay(), mDisplayMetrics);
    }

    /**
     * With true, onTouch returns at once and consumes events without forwarding them to the
     * listener, tracking velocity or acting on the camera.
     */
    public void interceptTouchEvent(boolean intercept) {
        this.mIntercept = intercept;
    }

    /**
     * 把聚焦图片移动到屏幕的中心
     */
    public void focusInCenter() {
        if (!camera.isAutoFocusActive()) {
            return;
        }
        int x = containerView.getWidth() / 2;
        int y = containerView.getHeight() / 2;

        drawFocusArea(x, y);
        focusOnTouch(x, y);
    }

    /**
     * Centers the focus view on (x, y) and clamps it inside the container. Example: with a
     * container 1080 wide and a focus view 100 wide, x = 10 gives l = -40, so l = 0 and r = 100; x
     * = 1060 gives r = 1110, so l = 980 and r = 1080. Vertical clamping works the same way, and
     * the animation restarts on each call.
     */
    public void drawFocusArea(int x, int y) {
        if (camera.isAutoFocusActive() && mFocus != null) {
            isFocusing = true;
            int width = containerView.getWidth();
            int height = containerView.getHeight();
            int l = 0, t = 0, r = 0, b = 0, fWidth = mFocus.getWidth(), fHeight = mFocus.getHeight();
            // 以触点为中心，与 x = 0 比较
            l = x - fWidth / 2;
            r = x + fWidth / 2;
            t = y - fHeight / 2;
            b = y + fHeight / 2;
            // 解决 M 中央模块部分出界
            if (l < 0) {
                l = 0;
                r = fWidth;
            }
            if (r > width) {
                l = width - fWidth;
                r = width;
            }
            if (t < 0) {
                t = 0;
                b = fHeight;
            }
            if (b > height) {
                t = height - fHeight;
                b = height;
            }
            mFocus.layout(l, t, r, b);
            mFocus.setVisibility(View.VISIBLE);
            mFocus.startAnimation(mFocusAnim);
        }
    }

    /**
     * Passes the point as fractions of the container size, so (540, 960) on a 1080 by 1920
     * container becomes (0.5, 0.5), with this binding as the callback.
     */
    private void focusOnTouch(float x, float y) {
        if (!camera.isAutoFocusActive()) {
            return;
        }
        // 以屏幕宽高比例作为焦点区域，聚焦一定是在屏幕内的
        camera.autoFocus(x / containerView.getWidth(), y / containerView.getHeight(), 1.0f, this);
    }

    public void setOverlayListener(ICameraOverlayListener listener) {
        this.overlayListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so the container keeps receiving the whole gesture stream.
        if (this.mIntercept) {
            return true;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Every event feeds the velocity tracker, and the listener sees it before this method acts
        // on it.
        velocityTracker.addMovement(event);
        if (this.overlayListener != null) {
            this.overlayListener.onTouch(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMoveLeftFlag = false;
                mMoveRightFlag = false;
                mUpdated = false;
                scaleMode = false;
                mFirstX = mLastX = event.getX();
                mFirstY = event.getY();
                break;
            // Lifting one of two fingers leaves scaleMode on, so the remaining finger neither
            // swipes nor triggers tap focus before ACTION_UP.
            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                scaleMode = true;
                oldDist = spacing(event);
                break;

            // A tap needs no pinch, no pending focus, no filter switch in this gesture and at most
            // MIN_DISTANCE of travel. For example, down at (100, 100) and up at (130, 140) is 50
            // px and still focuses.
            case MotionEvent.ACTION_UP:
                // 点击某个地方，需要设置焦点
                if (!scaleMode && !isFocusing && !mUpdated
                        && distance(mFirstX, mFirstY, event.getX(), event.getY()) <= MIN_DISTANCE) {
                    drawFocusArea((int)event.getX(), (int)event.getY());
                    focusOnTouch(event.getX(), event.getY());
                }
                scaleMode = false;
                mUpdated = false;
                mLastX = event.getX();
                Log.e(TAG, "mMoveSpeed = " + mMoveSpeed + " ,mLastX =" + mLastX);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                break;

            case MotionEvent.ACTION_MOVE:
                if (scaleMode) {
                    // Each pinch move asks for one zoom step in the direction the spacing changed.
                    // Equal spacing does nothing, and oldDist moves on so each step follows the
                    // change since the previous event.
                    if (event.getPointerCount() > 1) {
                        float newDist = spacing(event);
                        if (newDist > oldDist) {
                            camera.zoom(true);
                        } else if (newDist < oldDist) {
                            camera.zoom(false);
                        }
                        oldDist = newDist;
                    }
                } else {
                    if (true == (this.overlayListener != null)) {

                        // Velocity in pixels per second, since units of 1000 mean per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        mMoveSpeed = velocityTracker.getXVelocity();
                        float xMoveDistance = event.getX() - mFirstX;
                        float xMoved = event.getX() - mLastX;
                        Log.e(TAG, "distanceX = " + xMoveDistance);
                        // Moves of 10 px or less since the last event are ignored; direction and
                        // ratio come from total travel since the down point. On a 1080 px wide
                        // display, +400 gives 0.37 and updateFilter(RIGHT), while -400 gives
                        // updateFilter(LEFT).
                        if (Math.abs(xMoved) > 10) {
                            if (xMoveDistance > 0) {
                                mMoveRightFlag = true;
                                mMoveLeftFlag = false;
                                ration = xMoveDistance / com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(mDisplayMetrics);
                                if (ration > 0.3 && !mUpdated) {
                                    this.overlayListener.updateFilter(CameraOverlayBinding.RIGHT);
                                    mUpdated = true;
                                }
                            } else {
                                mMoveLeftFlag = true;
                                mMoveRightFlag = false;
                                ration = -xMoveDistance / com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(mDisplayMetrics);
                                if (ration > 0.3 && !mUpdated) {
                                    this.overlayListener.updateFilter(CameraOverlayBinding.LEFT);
                                    mUpdated = true;
                                }
                            }
                        }
                    }
                }
                // Updated on every move, so xMoved is the step since the previous event, not since
                // the down point.
                mLastX = event.getX();
                break;
        }
        return true;
    }

    /** 触摸事件处理　两点触时计算两点的距离 */
    private float spacing(MotionEvent event) {
        // Reads pointers 0 and 1 only; it is called only on a pointer-down or with more than one
        // pointer present.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    private float distance(float x0, float y0, float x1, float y1) {
        float x = x1 - x0;
        float y = y1 - y0;
        float d = (float)Math.sqrt(x * x + y * y);
        Log.e(TAG, "distance = " + d);
        return d;
    }

    public interface ICameraOverlayListener {
        void updateFilter(int direction);

        void onTouch(MotionEvent event);
    }

    @Override
    public void onAutoFocus(boolean success, CameraClient camera) {
        // Hiding the indicator and clearing isFocusing are posted to the focus view. success is
        // not checked, so a failed focus also re-enables tap focus.
        mFocus.post(new Runnable() {
            @Override
            public void run() {
                mFocus.setVisibility(View.INVISIBLE);
                isFocusing = false;
            }
        });
    }
}
