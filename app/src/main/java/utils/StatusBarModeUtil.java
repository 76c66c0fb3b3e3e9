package utils;

import android.content.Context;
import android.view.View;
import android.view.Window;

/** Switches the status bar icons of a window between dark (lightMode true) and light. */
public final class StatusBarModeUtil {
    private StatusBarModeUtil() {
    }

    public static void setStatusBarMode(boolean lightMode, Window window, Context context) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
