// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.ZoomImageView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// An image view of the image viewer: pinch to zoom (1x to 4x), double tap toggles 1x/2x, and single tap, double tap,
// long press and the start of a pinch are reported to its OnImageTouchListener.
package com.taobao.message.uibiz.mediaviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ZoomImageView extends TUrlImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private OnImageTouchListener mOnImageTouchListener;
    private float mScale = MIN_SCALE;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnImageTouchListener != null) {
                    mOnImageTouchListener.onSingleTouch();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                applyScale(mScale > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE);
                if (mOnImageTouchListener != null) {
                    mOnImageTouchListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnImageTouchListener != null) {
                    mOnImageTouchListener.onLongTouch(ZoomImageView.this);
                }
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (mOnImageTouchListener != null) {
                    mOnImageTouchListener.onScaleBegin();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    private void applyScale(float scale) {
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** Shows the image at its fitted size again (1x), as a reused view must. */
    public void scaleImage() {
        applyScale(MIN_SCALE);
    }

    public void setOnImageTouchListener(OnImageTouchListener listener) {
        this.mOnImageTouchListener = listener;
    }
}
