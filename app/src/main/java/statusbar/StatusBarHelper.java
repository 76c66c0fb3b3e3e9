package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of full-screen pages: attach lays the page under a transparent status bar; the style
 * calls choose dark icons (for a light page top) or light icons (for a dark or white-text top).
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static void attach(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** darkIcons true: dark icons and text in the status bar; false: light ones. */
    public static void setStatusBarStyle(Activity activity, boolean darkIcons) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkStatusBar(Activity activity, boolean darkIcons) {
        setStatusBarStyle(activity, darkIcons);
    }

    /** Light mode: a light status bar, so its icons are dark. */
    public static void setLightMode(Activity activity, boolean light) {
        setStatusBarStyle(activity, light);
    }
}
