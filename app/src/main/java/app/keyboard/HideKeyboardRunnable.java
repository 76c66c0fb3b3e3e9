/*
 * Hides the soft keyboard from the window that holds the given EditText, for use as a delayed
 * task.
 */
package app.keyboard;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class HideKeyboardRunnable implements Runnable {

    public final InputMethodManager inputMethodManager;
    public final View view;

    @Override
    public final void run() {
        // The token is read when the task runs, not when it is built, so it reflects the view's
        // window at that moment.
        IBinder iBinder = view.getWindowToken();
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public HideKeyboardRunnable(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.view = editText;
    }
}
