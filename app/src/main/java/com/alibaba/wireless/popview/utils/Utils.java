package com.alibaba.wireless.popview.utils;

import android.content.res.Resources;

/**
 * Helpers of the pop view layers.
 */
public final class Utils {

    private Utils() {
    }

    /** The status bar height that the system declares in the given resources, or 0 if none. */
    public static int getStatusBarHeight(Resources resources) {
        if (resources == null) {
            return 0;
        }
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            try {
                return resources.getDimensionPixelSize(id);
            } catch (Resources.NotFoundException ignored) {
                // falls through
            }
        }
        return 0;
    }
}
