/*
 * Shows, hides, toggles and queries the soft keyboard through the application context's
 * InputMethodManager, so callers need no Activity.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * show or dismiss Keyboard
     */
    public static void showOrDismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppBaseUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, this toggle does not hide a keyboard opened with SHOW_FORCED, as
        // showKeyboard opens it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘状态：true - 弹出
     * false - 收起
     */
    public static boolean getKeyboardStatus() {
        InputMethodManager imm = (InputMethodManager) AppBaseUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true while any view is active in the input method.
        return imm.isActive();
    }

    public static boolean showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) AppBaseUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result tells whether the show request was made.
        return imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

    }

    public static boolean dismissKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) AppBaseUtil.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets the view's window; flag 0 also hides a forced keyboard.
        return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
