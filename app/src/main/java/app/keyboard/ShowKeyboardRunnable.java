/*
 * Asks the input method manager to show the soft keyboard for the given EditText when run.
 */
package app.keyboard;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {

    public final InputMethodManager inputMethodManager;
    public final View view;

    @Override
    public final void run() {
        // Flag 0 requests a normal, non-forced show, so a later HIDE_NOT_ALWAYS hide can close it.
        inputMethodManager.showSoftInput(view, 0);
    }

    public ShowKeyboardRunnable(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.view = editText;
    }
}
