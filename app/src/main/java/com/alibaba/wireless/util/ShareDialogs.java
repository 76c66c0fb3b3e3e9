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
}
