package keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for an input view (the view takes the focus first). */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context, View view) {
        Context ctx = context != null ? context : view != null ? view.getContext() : null;
        return ctx == null ? null : (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean showKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context, view);
        if (imm == null || view == null) {
            return false;
        }
        view.requestFocus();
        return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean hideKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context, view);
        if (imm == null || view == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
