/*
 * Debounces taps with static state shared by every caller: a tap counts as fast only when it
 * repeats the previous view id within 500 ms.
 */
package com.alibaba.wireless.imvideo.utils;

public class CommonUtils {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    private static int lastClickId;

    /**
     * 防止View快速点击
     */
    public static boolean isFastClick(int viewId){
        boolean flag = false;

        long curClickTime = System.currentTimeMillis();
        // Every call updates the stored id and time, so taps on one view at 0, 400 and 800 ms
        // return false, true, true.
        if ((lastClickId == viewId) && (curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME){
            flag = true;
        }

        lastClickId = viewId;
        lastClickTime = curClickTime;

        return flag;
    }
}
