// Stand-in for the real-person verification SDK's magic-window (split app window) checks. Whether a
// Honor device has its magic window turned off cannot be read without the kit, so it is reported as
// not off; a Huawei magic window shows in the configuration text the system gives the app.
package app.base.util;

import android.content.Context;

public final class MagicWindowUtils {
    private MagicWindowUtils() {
    }

    public static boolean isHonorMagicWindowOff(Context context) {
        return false;
    }

    public static boolean isInHwMagicWindow(Context context) {
        return context.getResources().getConfiguration().toString().contains("hwMultiwindow-magic");
    }
}
