package keyboard;

import android.content.Context;
import android.view.View;

/** The same as KeyboardUtils, under the name some callers use. */
public final class SoftKeyboardHelper {
    private SoftKeyboardHelper() {
    }

    public static boolean showSoftInput(Context context, View view) {
        return KeyboardUtils.showKeyboard(context, view);
    }

    public static boolean hideSoftInput(Context context, View view) {
        return KeyboardUtils.hideKeyboard(context, view);
    }
}
