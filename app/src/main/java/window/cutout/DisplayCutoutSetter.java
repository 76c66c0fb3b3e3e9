/*
 * Changes the given window parameters in place so the window always lays out into the display
 * cutout area.
 */
package window.cutout;

import android.view.WindowManager;

public final class DisplayCutoutSetter {

    public static void enableAlwaysCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
