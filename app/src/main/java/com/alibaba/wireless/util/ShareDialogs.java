package com.alibaba.wireless.util;

public final class ShareDialogs {

    /**
     * This is a plain static flag, and the field and setEnabled write the same value.
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ShareDialogs.enabled = enabled;
    }

    /** Whether a share recommendation dialog is on screen; cleared when one is dismissed. */
    public static boolean showing;

    public static void setShowing(boolean showing) {
        ShareDialogs.showing = showing;
    }
}
