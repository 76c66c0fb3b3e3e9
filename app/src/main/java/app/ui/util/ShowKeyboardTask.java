/*
 * Runnable that asks the input method manager to show the soft keyboard for whichever view has
 * focus in the activity when it runs.
 */
package app.ui.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 显示软键盘
 */
public final class ShowKeyboardTask implements Runnable {

    public final Activity activity;
    public final InputMethodManager inputMethodManager;

    public ShowKeyboardTask(InputMethodManager imm, Activity act) {
        inputMethodManager = imm;
        activity = act;
    }

    @Override
    public void run() {
        // Focus is read when the task runs, not when it is posted, so a focus change during the
        // delay changes which view gets the keyboard.
        View currentFocus = activity.getCurrentFocus();
        inputMethodManager.showSoftInput(currentFocus, 0);
    }
}
