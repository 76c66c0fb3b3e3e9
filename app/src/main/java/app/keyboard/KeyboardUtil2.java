/*
 * Shows or hides the soft keyboard for an EditText. Each call looks up the input method service
 * and posts a show or hide task on the shared handler with a 100 ms delay.
 */
package app.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.wireless.util.Handler_;

public final class KeyboardUtil2 {

    // 请求弹出键盘：
    public static final void requestFocusAndShowKeyboard(Context context, EditText editText) {
        // A null EditText makes the whole call a no-op.
        if (editText != null) {
            // Focus is requested first, because showSoftInput acts on the focused view.
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            if (inputMethodManager == null) {
                return;
            }

            Handler_.getHandler().postDelayed(new ShowKeyboardRunnable(inputMethodManager, editText), 100L);
        }
    }

    //关闭隐藏键盘：
    public static void hideKeyboard(Context context, EditText editText) {
        // Unlike the show path, a null EditText is not checked here.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }

        // Both paths post with the same 100 ms delay.
        Handler_.getHandler().postDelayed(new HideKeyboardRunnable(inputMethodManager, editText), 100L);
    }
}
