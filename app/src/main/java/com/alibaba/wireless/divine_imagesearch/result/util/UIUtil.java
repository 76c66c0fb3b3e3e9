/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a given view
 * or for whatever holds focus in an activity. Each method returns at once when the manager is
 * unavailable. Otherwise it posts the actual show or hide to Handler_ to run 100 ms later, after
 * any focus request made in the same call.
 */
package com.alibaba.wireless.divine_imagesearch.result.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.wireless.util.Handler_;

public class UIUtil {
    /**
     * 显示键盘
     * @param activity
     * @param ev
     */
    public static final void showInputKeyboard(final Activity activity, View ev) {
        if (ev != null) {
            ev.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(activity.getCurrentFocus(), 0);
                }
            }, 100);
        }
    }

    /**
     * Unlike the Activity overload, the delayed task targets ev itself, so the Context only has to
     * supply the input method service.
     */
    public static final void showInputKeyboard(Context context, final View ev) {
        if (ev != null) {
            ev.requestFocus();
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(ev, 0);
                }
            }, 100);
        }
    }

    /**
     * 隐藏键盘的方法
     * @param activity
     */
    public static void hideInputKeyboard(final Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);

    }

    /**
     * v is only dereferenced inside the delayed task, so a null v fails then rather than at the
     * call.
     */
    public static void hideInputKeyboard(Context context, final View v) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }
}
