/*
 * Fixed feature switches: showGift and useWeexItemList return false, isSmallWindow returns true,
 * and none of them read the constants.
 */
package com.taobao.taolive.utils;

/**
 * @Description:用于自己定制全局配置项静态方法
 */
public class TaoLiveConfig {

    private static final String TBLIVE_ORANGE_GROUP = "tblive";

    private static final String TBLIVE_ORANGE_SHOW_GIFT = "ShowGift";

    private static final String TBLIVE_ORANGE_SMALL_WINDOW = "small_window_switch";

    private static final String TBLIVE_ORANGE_USE_WEEX_ITEM_LIST = "UseWeexItemList";

    public static boolean showGift(){
        return false;
    }

    public static boolean isSmallWindow() {
        return true;
    }

    public static final boolean useWeexItemList() {
        return false;
    }
}
