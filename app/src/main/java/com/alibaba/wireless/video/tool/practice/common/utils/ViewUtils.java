package com.alibaba.wireless.video.tool.practice.common.utils;

public class ViewUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the previous call was less than MIN_CLICK_DELAY_TIME ms ago, so a double tap is
     * handled once. The state is static and shared by all callers.
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean flag = (curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return flag;
    }
}
