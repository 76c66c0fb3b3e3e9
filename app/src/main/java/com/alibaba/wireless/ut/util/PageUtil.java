package com.alibaba.wireless.ut.util;

import android.text.TextUtils;

import com.ut.mini.UTPageHitHelper;

/**
 * create description: 处理页面名称
 */

public class PageUtil {

    /**
     * Returned by getPageName whenever UT reports no current page name.
     */
    public static String lastPageName = "unknow page";
    /**
     * Simple class names of the pages that report their own page properties
     * (Flutter container, PHA container, PHA shop page).
     */
    public static final String flutterPageName = "CustomALiFlutterActivity";
    public static final String phaPageName = "PhaActivity";
    public static final String shopPageName = "ShopPhaActivity";
    /**
     * 拿到当前页面名称
     * @return 返回页面名
     */
    public static String getPageName(){
        String lPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if(TextUtils.isEmpty(lPageName)){
            lPageName = lastPageName;
        }
        return lPageName;
    }

    /**
     * Looks only at UT's current page and ignores lastPageName.
     */
    public static boolean hasCurrentPage(){
        String lPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if(TextUtils.isEmpty(lPageName)){
            return false;
        } else {
            return true;
        }
    }
}
