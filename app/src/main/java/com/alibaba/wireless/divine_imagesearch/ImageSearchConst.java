/*
 * Holds process-wide static state for image search: constant keys, mutable flags and counters, and
 * the last entered capture mode with its getter, setter and reset.
 */
package com.alibaba.wireless.divine_imagesearch;

public class ImageSearchConst {
    public static final String KEY_STR_SHARE_IMAGE_SEARCH_IMAGE_HANDLE_ACTION = "KEY_STR_SHARE_IMAGE_SEARCH_IMAGE_HANDLE_ACTION";
    public static boolean isNotFirstRun = false;
    //是否是第一次进入竞价搜同
    public static boolean isNotFirstUseCompare = false;

    public static final String CAPTURE_TYPE = "capture_type";

    /**
     * 记录上次进入的拍照模式
     */
    private static int ENTER_CAPTURE_TYPE;

    public static int getEnterCaptureType() {
        return ENTER_CAPTURE_TYPE;
    }

    public static void setEnterCaptureType(int enterCaptureType) {
        ENTER_CAPTURE_TYPE = enterCaptureType;
    }

    /**
     * Stores Integer.MAX_VALUE rather than 0, so after reset the getter returns a value distinct
     * from the 0 that an unset int field starts with.
     */
    public static void reset() {
        ENTER_CAPTURE_TYPE = Integer.MAX_VALUE;
    }


    public static volatile boolean isFirstOpen = false;


    //是否命中人工裁剪实验
    public static int IS_MANUAL_CROP = 0;

    //是否是找同款优化实验组
    public static int HIT_EXP_GROUP = 0;


    public static volatile int AB_INIT_FlAG = 0;

    public static final String INTERACTION_PARAM_KEY = "schemeParams";
}
