package utils;

import android.view.View;

/** System UI visibility flags for pages drawn under the status bar. */
public final class SystemUiFlags {
    private SystemUiFlags() {
    }

    /** Dark status bar icons, for a light page top. */
    public static int lightStatusBarFlag() {
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    /** Lay the page out under the status bar. */
    public static int layoutFullscreenFlag() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    }
}
