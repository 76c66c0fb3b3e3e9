package camtool;

import android.view.View;

/**
 * Device facts the camera screen asks for: price radar support and the window flags it uses for
 * its immersive status bar.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Every device supports the price radar. */
    public static boolean isSupportPriceRadar() {
        return true;
    }

    /** Lays the content out behind the status bar. */
    public static int getLayoutFlag() {
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    /** Dark status bar icons over the light camera chrome. */
    public static int getStatusBarFlag() {
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
}
