/*
 * Detects the soft keyboard opening and closing for one activity and reports each change to a
 * single listener. The constructor switches the window to resize mode and registers a global
 * layout listener on the content view. On every layout pass the listener compares the decor height
 * with the bottom of the visible frame, and it notifies only when the shown state flips. The
 * activity is held weakly, and destroy must be called to unregister the listener.
 */
package com.alibaba.wireless.live.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 监测输入法高度变化
 */
public class KeyBoardListenHelper {

    private static final String TAG = "KeyBoardListenerHelper";
    private WeakReference<Activity> weakActivity = null;
    private boolean isShown;
    private boolean needNotify;
    private OnKeyBoardChangeListener onKeyBoardChangeListener;

    /**
     * A null activity leaves weakActivity null, so isActivityValid is false and every later call
     * returns early. Any exception during setup is swallowed, leaving the helper inactive without
     * any signal.
     */
    public KeyBoardListenHelper(Activity activity) {

        if (activity == null) {
            return;
        }

        weakActivity = new WeakReference<>(activity);

        try {
            // Resize mode makes the visible display frame shrink when the keyboard opens, which is
            // what onGlobalLayout measures.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Field initializers run before the constructor body, so onGlobalLayoutListener is
            // already assigned when it is registered here.
            weakActivity.get().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } catch (Exception exception) {
        }
    }


    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener keyBoardChangeListener) {
        onKeyBoardChangeListener = keyBoardChangeListener;
    }


    public boolean isActivityValid() {
        return !(weakActivity == null || weakActivity.get() == null);
    }

    /**
     * Unregisters the layout listener and drops the activity reference. Afterwards isActivityValid
     * is false, so repeated calls do nothing.
     */
    public void destroy() {
        if (!isActivityValid()) return;
        try {
            weakActivity.get().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            weakActivity.clear();
            weakActivity = null;
        } catch (Exception exception) {
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            if (!isActivityValid()) return;

            // With no listener set, isShown is not updated, so the first change after setting one
            // is judged against the last state recorded.
            if (onKeyBoardChangeListener == null)
                return;

            try {

                Rect r = new Rect();
                weakActivity.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = weakActivity.get().getWindow().getDecorView().getHeight();
                // Decor height hidden below the visible frame; this is the value reported as the
                // keyboard height.
                int heightDifference = screenHeight - r.bottom;
                // A quarter of the decor height separates the keyboard from smaller insets. For
                // example, with a 2000 px decor and a visible bottom at 1200, the difference of
                // 800 exceeds 500 and counts as shown.
                if (heightDifference > (screenHeight / 4)) {
                    if (!isShown) {
                        // show keyboard
                        needNotify = true;
                    } else {
                        needNotify = false;
                    }

                    isShown = true;
                } else {
                    if (isShown) {
                        // hide keyboard
                        needNotify = true;
                    } else {
                        needNotify = false;
                    }

                    isShown = false;
                }

                // Fires only on a transition, so repeated layout passes with the keyboard still
                // open send nothing.
                if (needNotify) {
                    onKeyBoardChangeListener.OnKeyBoardChange(isShown, heightDifference);
                }
            } catch (Exception exception){
            }
        }
    };

    /**
     * Receives the new visibility and the hidden height in pixels.
     */
    public interface OnKeyBoardChangeListener {
        public void OnKeyBoardChange(boolean isShown, int keyboardHeight);
    }
}
