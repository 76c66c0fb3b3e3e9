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

    /** Whether the share flow now showing was started by a token found on the clipboard. */
    public static boolean isClipboardTriggerShare;

    public static void setIsClipboardTriggerShare(boolean isClipboardTriggerShare) {
        ShareDialogs.isClipboardTriggerShare = isClipboardTriggerShare;
    }

    /** Whether a share token (口令) is waiting to be handled; a pop decision that sees it gives way once. */
    public static boolean zhiToken;

    public static boolean hasZhiToken() {
        return zhiToken;
    }

    public static void setZhiToken(boolean zhiToken) {
        ShareDialogs.zhiToken = zhiToken;
    }
}
