package keyboard;

import android.content.Context;
import android.view.View;

/** The same as KeyboardUtils, under the name some callers use. */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static boolean showKeyboard(Context context, View view) {
        return KeyboardUtils.showKeyboard(context, view);
    }

    public static boolean hideKeyboard(Context context, View view) {
        return KeyboardUtils.hideKeyboard(context, view);
    }
}
