/*
 * Tracks which capture mode, photo capture or scanning, is current and forwards touch-down and
 * touch-up positions from a view to a GestureListener. The ViewType constants carry mutable enable
 * flags, and enableType and disableType flip a flag and then rebuild the static supportedViewTypes
 * list from every enabled constant in declaration order. onTouch records the start point on each
 * press and reports press and release to the listener when one is set. The constructor converts
 * the fixed tab label sizes from dp to pixels for the given activity.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.cyrarex.imagesearch.utils.ISUtil;

import java.util.LinkedList;

public class CaptureTabComponent implements View.OnTouchListener{

    private static final String TAG = "CaptureTabComponent";
    private static final int THRESHOLD_FLING_DISTANCE = 80;
    /**
     * The fields are public and mutable on the enum constants themselves, so a change made through
     * one component is seen by every instance in the process.
     */
    public enum ViewType {
        CAPTURE(true, 0, "拍照识别", true),
        SCAN(true, 1, "扫描识别", true);
        public boolean enable;
        public int type;
        public String name;
        public boolean adjust;

        ViewType(boolean enable, int type, String name, boolean adjust) {
            this.enable = enable;
            this.type = type;
            this.name = name;
            this.adjust = adjust;
        }

        /**
         * Compares type codes rather than identity, so any constant that shares SCAN's code counts
         * as a scan.
         */
        public boolean isScan() {
            return type == SCAN.type;
        }

        public boolean isCapture() {
            return type == CAPTURE.type;
        }
    }
    public interface GestureListener {
        /**
         * called when the view switches.
         */
        void onViewChanged(ViewType type);
        /**
         * called when the user zooms in or out.
         */
        void onZoom(float scale);
        /**
         * called when the user touches down.
         */
        void onActionDown(float x, float y);
        /**
         * called when the user lifts the finger.
         */
        void onActionUp(float x, float y);
    }
    /**
     * Static, so all instances share it; it is filled only by enableType or disableType, so it
     * stays empty until one of them is called.
     */
    private static LinkedList<ViewType> supportedViewTypes = new LinkedList<ViewType>();
    private int enableSize = ViewType.values().length;
    private Activity activity;
    private View rootView;
    private float lastX, lastY;
    private float startX, startY;
    private boolean isMoving = false;
    private int touchPoint = 1;
    private GestureListener gestureListener;
    private long lastMovingTime = -1;
    private boolean enableTab = false;
    private boolean trackZoomDrag = false;
    private volatile TouchMode touchMode = TouchMode.NONE;
    private ViewType currentViewType = ViewType.CAPTURE;
    private AsyncTask<Void, Void, Void> hideSeekBarTask;
    private View seekBarContainer;
    private int navTextViewHeight;
    private boolean isSwipe;
    private int navTextViewWidth;

    private static void initSupportedViewTypes() {
        // Cleared first so that a rebuild never adds a constant twice.
        supportedViewTypes.clear();
        for (ViewType type : ViewType.values()) {
            if (type.enable) {
                supportedViewTypes.add(type);
            }
        }
    }

    public CaptureTabComponent(Activity activity, ViewType type) {
        this.activity = activity;
        this.isSwipe = false;
        this.currentViewType = type;
        this.navTextViewWidth = ISUtil.dip2px(activity, 70f);
        this.navTextViewHeight = ISUtil.dip2px(activity, 36f);
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setEnableTab(boolean enableTab) {
        this.enableTab = enableTab;
    }


    /**
     * call it when you want to enable some type of views.
     */
    public void enableType(ViewType type) {
        // Sets the flag on the enum constant itself, which affects every component, not just this
        // one.
        type.enable = true;
        initSupportedViewTypes();
    }
    /**
     * call it when you want to disable some type of views.
     */
    public void disableType(ViewType type) {
        type.enable = false;
        initSupportedViewTypes();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask removes the pointer index bits, so secondary-pointer actions get their own
        // values and fall through to the default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new press resets the count to one pointer and sets both the start and last
                // positions to the press point.
                touchPoint = 1;
                startX = lastX = event.getX();
                startY = lastY = event.getY();
                // Arguments go in x, y order, matching onActionUp.
                if (null != gestureListener) gestureListener.onActionDown(startX, startY);
                isSwipe = false;
                break;
            case MotionEvent.ACTION_UP:
                if (null != gestureListener) gestureListener.onActionUp(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, so the later events of the
        // same gesture keep arriving at this listener.
        return true;
    }

    public void setCurrentViewType(ViewType currentViewType) {
        this.currentViewType = currentViewType;
    }
    /**
     * NONE is the value touchMode starts with.
     */
    public enum TouchMode { VERTICAL, HORIZONTAL, NONE}
}
