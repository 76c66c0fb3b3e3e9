/*
 * Shows or hides the soft keyboard through the InputMethodManager. Showing needs a specific view;
 * hiding works from a view's window token or from an activity, where the focused view is cleared
 * first. Each returns the manager's boolean result, or false when given null.
 */
package com.taobao.taolive.utils;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    /**
     * 显示软件盘
     *
     * @param v 显示软件盘的View
     * @return 是否显示成功
     */
    public static boolean showKeyboard(View v) {
        if (v == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it; the view normally needs focus
        // for the request to take effect.
        return imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软件盘
     *
     * @param v 隐藏软件盘的View
     * @param receive 接收隐藏软件盘结果回调
     * @return 是否需要隐藏
     */
    public static boolean hideKeyboard(View v, ResultReceiver receive) {
        boolean isHidden = false;
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides however the keyboard was shown; receive may be null and otherwise gets
            // the outcome.
            isHidden = imm.hideSoftInputFromWindow(v.getWindowToken(), 0, receive);
        }
        return isHidden;
    }

    /**
     * 隐藏软件盘
     *
     * @param activity activity
     * @param receive 接收隐藏软件盘结果回调
     * @return 是否需要隐藏
     */
    public static boolean hideKeyboard(Activity activity, ResultReceiver receive) {
        boolean isHidden = false;
        if (activity != null) {
            // 把已经获取的焦点清除
            View v = activity.getCurrentFocus();
            // Clearing focus stops the field from asking for the keyboard again; when nothing has
            // focus, a new unattached View supplies the token.
            if (v != null){
                v.clearFocus();
            } else {
                v = new View(activity);
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            isHidden = imm.hideSoftInputFromWindow(v.getWindowToken(), 0, receive);
        }
        return isHidden;
    }
}
