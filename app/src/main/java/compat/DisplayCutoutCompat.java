package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a window's content reach into the display cutout area on the short edges, so a full-screen
 * pop page is not letterboxed below the notch. Has no effect before API 28, where there are no
 * cutout modes.
 */
public final class DisplayCutoutCompat {
    private DisplayCutoutCompat() {
    }

    public static void applyTo(WindowManager.LayoutParams attributes) {
        if (attributes == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
