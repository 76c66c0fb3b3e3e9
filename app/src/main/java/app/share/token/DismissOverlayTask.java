/*
 * Removes the token recognition overlay from the window at once, absorbing any failure and showing
 * an error toast only when GlobalFlags.isDebuggable() is true.
 */
package app.share.token;

import android.view.WindowManager;

import com.alibaba.wireless.share.view.RecInBkgView;
import com.alibaba.wireless.util.ToastUtils;

import logging.GlobalFlags;

public final class DismissOverlayTask implements Runnable {

    public final RecInBkgView overlayView;
    public final WindowManager windowManager;

    public DismissOverlayTask(WindowManager windowManager, RecInBkgView view) {
        this.windowManager = windowManager;
        overlayView = view;
    }

    @Override
    public void run() {
        // removeViewImmediate throws if the view is no longer attached, so a second removal lands
        // in the catch instead of crashing.
        try {
            windowManager.removeViewImmediate(overlayView);
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToast(0, "口令识别悬浮窗出错", false);
            }
        }
    }
}
