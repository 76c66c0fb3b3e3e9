/*
 * Turns taps on a container view into tap-to-focus. A press and release no more than 50 px apart
 * counts as a tap: the focus indicator is drawn at the touch point, clamped inside the container,
 * and the camera is asked to focus on that point given as fractions of the container size.
 * isFocusing blocks further taps from when the indicator is drawn until onAutoFocus hides it on
 * the UI thread.
 */
package com.taobao.taopai.business.degrade.record;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.degrade.camera.CameraViewImpl;

public class DegradeCameraOverlayBinding implements View.OnTouchListener, CameraViewImpl.FocusCallback {

    /**
     * Pixel distance between down and up beyond which the gesture is treated as a drag and
     * ignored.
     */
    private static final float MIN_DISTANCE = 50F;

    /**
     * Set in drawFocusArea and cleared only in onAutoFocus, so taps stay ignored until the camera
     * reports back.
     */
    private boolean isFocusing;

    private final View containerView;
    private final CameraView camera;
    private final View mFocus;
    private final Animation mFocusAnim;
    private float mFirstY;
    private float mFirstX;

    public DegradeCameraOverlayBinding(
            View containerView,
            CameraView camera) {

        this.containerView = containerView;
        this.camera = camera;

        mFocus = containerView.findViewById(R.id.img_focus);
        Context context = containerView.getContext();
        mFocusAnim = AnimationUtils.loadAnimation(context, R.anim.taopai_recorder_autofocus);

        // onTouch returns true for every event, so this listener consumes all touches on the
        // container.
        containerView.setOnTouchListener(this);
    }

    public void drawFocusArea(int x, int y) {
        if (mFocus == null) {
            return;
        }
        isFocusing = true;
        int width = containerView.getWidth();
        int height = containerView.getHeight();
        int focusW = mFocus.getWidth();
        int focusH = mFocus.getHeight();


        int left = x - focusW / 2;
        int top = y - focusH / 2;
        int right = x + focusW / 2;
        int bottom = y + focusH / 2;
        // Clamping keeps the indicator's size and slides it inside the container, e.g. width 1080,
        // focusW 200, x 50 gives left -50, which becomes left 0, right 200.
        if (left < 0) {
            left = 0;
            right = focusW;
        }
        if (right > width) {
            right = width;
            left = width - focusW;
        }
        if (top < 0) {
            top = 0;
            bottom = focusH;
        }
        if (bottom > height) {
            bottom = height;
            top = height - focusH;
        }


        //draw focus area
        mFocus.layout(left, top, right, bottom);
        mFocus.setVisibility(View.VISIBLE);
        mFocus.startAnimation(mFocusAnim);
    }

    private void focusOnTouch(float x, float y) {
        // Coordinates are normalized to the container, e.g. x 540 on a 1080-wide view becomes 0.5.
        camera.autoFocus(
                x / (float) containerView.getWidth(),
                y / (float) containerView.getHeight(),
                1,
                this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer-index bits so multi-touch down/up codes do not match these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = event.getX();
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A focus is still pending, so this tap is dropped instead of restarting focus.
                if (isFocusing){
                    break;
                }

                float distance = distance(mFirstX, mFirstY,
                        event.getX(), event.getY());
                if (distance <= MIN_DISTANCE) {
                    drawFocusArea((int) event.getX(), (int) event.getY());
                    focusOnTouch(event.getX(), event.getY());
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the later ACTION_UP of the gesture arrive
        // here.
        return true;
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float v = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);

        return (float) Math.sqrt(v);
    }

    @Override
    public void onAutoFocus(boolean success) {
        // Posting to the view runs the hide and the flag reset on the UI thread; the success value
        // is not used.
        mFocus.post(() -> {
            mFocus.setVisibility(View.INVISIBLE);
            isFocusing = false;
        });
    }
}
