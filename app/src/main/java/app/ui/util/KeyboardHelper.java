/*
 * Focuses an edit text, then shows the soft keyboard 100 ms later by posting a ShowKeyboardTask to
 * a shared handler; a null view does nothing.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.wireless.util.Handler_;

public final class KeyboardHelper {
  public static final void requestFocusAndShowKeyboard(Activity acivity, EditText view) {
    if (view != null) {
      view.requestFocus();
      InputMethodManager imm = (InputMethodManager) acivity.getSystemService(Context.INPUT_METHOD_SERVICE);
      Handler_.getHandler().postDelayed(new ShowKeyboardTask(imm, acivity), 100);
    }
  }
}
