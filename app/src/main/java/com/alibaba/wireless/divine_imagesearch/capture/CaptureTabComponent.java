/*
 * Touch listener for the camera focus area that reports where a press starts and where it ends to
 * a GestureListener. SearchImageCaptureActivity installs it with a CaptureGestureListener, which
 * turns the release point into a focus marker. Every event is consumed, since each branch of
 * onTouch returns true. ViewType lists the two capture modes, each with a numeric type, a display
 * label and enable and adjust flags.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.LinkedList;

import imageutil.DensityUtil;

public final class CaptureTabComponent
        implements View.OnTouchListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Y of the last ACTION_DOWN, in the touched view's own coordinates as returned by
     * MotionEvent.getY.
     */
    public float downY;
    /**
     * May be null; onTouch checks it before each callback.
     */
    public GestureListener gestureListener;

    static {
        new LinkedList<>();
    }

    public CaptureTabComponent(Activity paramActivity) {
        int viewTypeCount = ViewType.values().length;
        TouchMode touchMode = TouchMode.VERTICAL;
        DensityUtil.dp2px(paramActivity, 70.0F);
        DensityUtil.dp2px(paramActivity, 36.0F);
    }

    public final void setGestureListener(SearchImageCaptureActivity.CaptureGestureListener paramGestureListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, paramGestureListener});
            return;
        }
        gestureListener = paramGestureListener;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, paramView, paramMotionEvent})).booleanValue();
        }
        // Masking with 0xFF, the value of MotionEvent.ACTION_MASK, keeps only the action code and
        // drops the pointer-index bits. Move, cancel and pointer events fall to the default
        // branch.
        switch (paramMotionEvent.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
                downY = paramMotionEvent.getY();
                float f = paramMotionEvent.getX();
                if (gestureListener != null) {
                    gestureListener.onActionDown(f, downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gestureListener != null) {
                    gestureListener.onActionUp(paramMotionEvent.getX(), paramMotionEvent.getY());
                }
                return true;
            default:
                break;
        }
        // Ignored events also return true, so the view never passes any touch on to other
        // handlers.
        return true;
    }

    public enum TouchMode {
        VERTICAL,
        HORIZONTAL,
        NONE;

        TouchMode() {
        }
    }

    public enum ViewType {
        CAPTURE(true, 0, "拍照识别", true),
        SCAN(true, 1, "扫描识别", true);

        public boolean enable;
        public boolean adjust;
        public int type;
        public String name;

        ViewType(boolean enable, int type, String name, boolean adjust) {
            this.enable = enable;
            this.type = type;
            this.name = name;
            this.adjust = adjust;
        }

        /**
         * Compares type numbers rather than identity, so any constant whose type is 0 counts as
         * capture.
         */
        public boolean isCapture() {
            return type == CAPTURE.type;
        }

        public boolean isScan() {
            return type == SCAN.type;
        }

    }

    /**
     * Of these callbacks, onTouch calls only onActionDown and onActionUp.
     */
    public interface GestureListener {
        void onViewChanged(ViewType paramViewType);

        void onZoom(float paramFloat);

        void onActionUp(float paramFloat1, float paramFloat2);

        void onActionDown(float paramFloat1, float paramFloat2);
    }
}
