/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a given view
 * or for whichever view holds focus in an activity. Boolean results are the manager's own return
 * values, or false when the view or activity is null. Variants that take a ResultReceiver pass it
 * to the manager, which reports the outcome to it.
 */
package com.alibaba.wireless.livecore.util;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    // 显示软键盘
    public static boolean showKeyboard(View view, int flags) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, flags);
    }

    // 显示软键盘 带回调
    public static boolean showKeyboard(View view, int flags, ResultReceiver receiver) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, flags, receiver);
    }

    // 隐藏软键盘
    public static void hideKeyboard(View view) {
        // The window token ties the request to the view's window; a view that is not attached has
        // a null token.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 隐藏软键盘 带回调
    public static boolean hideKeyboard(View view, ResultReceiver receiver) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0, receiver);
    }

    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Focus is cleared before hiding so the view stops holding input. When nothing has focus,
        // a new unattached View stands in, and its window token is null.
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            currentView.clearFocus();
        } else {
            currentView = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    public static boolean hideKeyboard(Activity activity, ResultReceiver receiver) {
        if (activity == null) {
            return false;
        }
        View currentView = activity.getCurrentFocus();
        if (currentView != null) {
            currentView.clearFocus();
        } else {
            currentView = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // receiver is passed through, so it is notified of the hide result.
        return imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0, receiver);
    }
}
