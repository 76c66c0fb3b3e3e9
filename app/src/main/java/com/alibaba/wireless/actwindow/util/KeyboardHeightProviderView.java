/*
 * Reports when the soft keyboard appears or disappears by hosting an invisible, zero-width,
 * full-height popup whose window resizes with the input method. A ResizeFrameLayout inside the
 * popup reports keyboard heights, and the optional onGlobalLayout computes a height from layout
 * bounds. Both paths share bKeyboardVisible, so each show or hide reaches the HeightListener once
 * per transition. Callers build it, set a listener, call init with a view to anchor to, and call
 * release when done.
 */
package com.alibaba.wireless.actwindow.util;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.actwindow.view.ResizeFrameLayout;

public class KeyboardHeightProviderView extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final int KEYBOARD_STATE_DISMISS = 0;
    public static final int KEYBOARD_STATE_SHOW = 1;
    private int heightMax;
    private HeightListener listener;
    private Activity mActivity;
    private ResizeFrameLayout resizeFrameLayout;
    /**
     * Shared by both detection paths, so repeated shown or hidden reports are dropped until the
     * state flips.
     */
    private boolean bKeyboardVisible = false;

    public KeyboardHeightProviderView(Activity activity) {
        super(activity);
        this.mActivity = activity;

        resizeFrameLayout = new ResizeFrameLayout(activity);
        setContentView(resizeFrameLayout);

        // A transparent background with zero width keeps the popup from drawing or covering
        // content, while the full height still lets the keyboard shrink it.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

        // ADJUST_RESIZE with INPUT_METHOD_NEEDED makes the popup's window resize when the keyboard
        // opens, which is what ResizeFrameLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        resizeFrameLayout.setKeyboardListener(new ResizeFrameLayout.KeyboardListener(){
            /*
             * keyboard show
             */
            @Override
            public void onKeyboardShown(int keyboardHeight){
                // With no listener the visibility state is not updated either, so a listener set
                // later starts from the last recorded state.
                if (listener == null) {
                    return;
                }
                if (!bKeyboardVisible) {
                    bKeyboardVisible = true;
                    listener.onHeightChanged(keyboardHeight, KEYBOARD_STATE_SHOW);
                }
            }
            /*
             * keyboard hide
             */
            @Override
            public void onKeyboardHidden(int keyboardHeight){
                if (listener == null) {
                    return;
                }
                if (bKeyboardVisible) {
                    bKeyboardVisible = false;
                    listener.onHeightChanged(keyboardHeight, KEYBOARD_STATE_DISMISS);
                }
            }

        });
    }

    /**
     * Shows the popup only if it is not already showing, posted to the decor view so it runs after
     * the current main-thread work. It returns this for chaining, and it must not be called after
     * release, since mActivity is then null.
     */
    public KeyboardHeightProviderView init(View parentView) {
        if(!isShowing()){
            mActivity.getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        int offset = r.bottom;
        // heightMax keeps the largest bottom seen, and the keyboard height is how far the current
        // bottom falls below it.
        if (offset > heightMax) {
            heightMax = offset;
        }
        int keyboardHeight = heightMax - offset;
        if (listener == null) {
            return;
        }
        /*
         * keyboard show
         */
        if (keyboardHeight > 200 && !bKeyboardVisible) {
            bKeyboardVisible = true;
            listener.onHeightChanged(keyboardHeight, KEYBOARD_STATE_SHOW);
        }
        /*
         * keyboard hide
         */
        if (keyboardHeight < 200 && bKeyboardVisible) {
            bKeyboardVisible = false;
            listener.onHeightChanged(keyboardHeight, KEYBOARD_STATE_DISMISS);
        }
    }

    /**
     * Detaches the layout callback before dismissing so no report arrives during teardown, then
     * drops the activity and listener references.
     */
    public void release() {
        resizeFrameLayout.setKeyboardListener(null);
        dismiss();
        mActivity=null;
        listener=null;
    }

    public KeyboardHeightProviderView setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    public interface HeightListener {
        /**
         *
         * @param height height, if keyboardState is KEYBOARD_STATE_SHOW ,height is keyboard height
         * @param keyboardState  KEYBOARD_STATE_SHOW or KEYBOARD_STATE_DISMISS
         */
        void onHeightChanged(int height, int keyboardState);
    }
}
