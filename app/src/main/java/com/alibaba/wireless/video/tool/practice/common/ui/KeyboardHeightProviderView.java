/*
 * Detects the soft keyboard with a zero-width, full-height popup that resizes along with the input
 * method. Its ResizeFrameLayout content reports shown or hidden with a height difference. The
 * listener hears only real state changes, tracked in bKeyboardVisible, so repeated callbacks send
 * no duplicate events. Callers construct it, set a HeightListener and call init with a view in the
 * window; release drops the listener and the activity. onGlobalLayout holds a 200 px threshold
 * version of the same show/hide logic.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.wireless.actwindow.view.ResizeFrameLayout;

public class KeyboardHeightProviderView extends PopupWindow implements
        ViewTreeObserver.OnGlobalLayoutListener {
    public static final int KEYBOARD_STATE_DISMISS = 0;
    public static final int KEYBOARD_STATE_SHOW = 1;

    private boolean bKeyboardVisible = false;
    private Activity mActivity;
    private HeightListener listener;
    private int heightMax;

    private ResizeFrameLayout resizeFrameLayout;

    public KeyboardHeightProviderView(Activity activity) {
        super(activity);
        mActivity = activity;
        // resizeFrameLayout 提供键盘显示/隐藏的回调
        resizeFrameLayout = new ResizeFrameLayout(activity);
        setContentView(resizeFrameLayout);
        //去除背景-0宽度
        setBackgroundDrawable(new ColorDrawable(0));
        // Zero width keeps the popup from covering content, while MATCH_PARENT height lets its
        // size follow the space the keyboard leaves.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //键盘弹出时调整窗口大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // INPUT_METHOD_NEEDED lets the popup interact with the input method, so the resize mode
        // above applies to it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        //键盘的回调
        resizeFrameLayout.setKeyboardListener(new ResizeFrameLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown(int heightDifference) {
                // Without a listener, the event is dropped and bKeyboardVisible stays unchanged,
                // so a listener set later still gets the first show.
                if (listener == null) {
                    return;
                }
                if (!bKeyboardVisible) {
                    bKeyboardVisible = true;
                    listener.onHeightChanged(heightDifference, KEYBOARD_STATE_SHOW);
                }
            }

            @Override
            public void onKeyboardHidden(int heightDifference) {
                if (listener == null) {
                    return;
                }
                if (bKeyboardVisible) {
                    bKeyboardVisible = false;
                    listener.onHeightChanged(heightDifference, KEYBOARD_STATE_DISMISS);
                }
            }
        });
    }

    /**
     * Returns this, so it chains with setHeightListener. parentView supplies the window token for
     * showAtLocation. Must not be called after release, since mActivity is null then.
     */
    public KeyboardHeightProviderView init(View parentView) {
        if (!isShowing()) {
            //post到主线程后再调用showAtLocation()
            mActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    public KeyboardHeightProviderView setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();

        // 记录最大高度，与当前高度的差值作为键盘高度
        if (rect.bottom > heightMax) {
            heightMax = rect.bottom;
        }
        int heightDifference = heightMax - rect.bottom;
        if (listener == null) {
            return;
        }
        // Above 200 means shown and below 200 means hidden. A difference of exactly 200 changes
        // nothing, so the current state is kept inside that band.
        if (heightDifference > 200 && !bKeyboardVisible) {
            bKeyboardVisible = true;
            listener.onHeightChanged(heightDifference, KEYBOARD_STATE_SHOW);
        }
        if (heightDifference < 200 && bKeyboardVisible) {
            bKeyboardVisible = false;
            listener.onHeightChanged(heightDifference, KEYBOARD_STATE_DISMISS);
        }
    }

    /**
     * Breaks the links to the activity and the listener; dismissing the popup is left to the
     * caller through PopupWindow.dismiss.
     */
    public void release() {
        resizeFrameLayout.setKeyboardListener(null);
        mActivity = null;
        listener = null;
    }

    /**
     * height is the height difference passed through unchanged; state is KEYBOARD_STATE_SHOW or
     * KEYBOARD_STATE_DISMISS.
     */
    public interface HeightListener {

        /**
         * Call when the keyboard is open or closed.
         *
         * @param height - height of the keyboard
         */
        public void onHeightChanged(int height, int state);
    }
}
