/*
 * Maps each AppIdIndex constant to its app id string in a static table keyed by the enum's
 * ordinal, and keeps one selected index that starts at TAOBAO_INDEX. setAppId changes that
 * selection, and currentAppId looks up the string for whichever index is currently selected.
 */
package com.ali.user.mobile.core.config;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于控制客户端当前使用的 app id 信息。
 *
 */

@SuppressLint("UseSparseArrays")
public class AppIdConfig {

    // 手机APP
    public static final String APPID_ALIPAY_MOBILEAPP = "ALIPAY_MOBILEAPP";
    // 收银台
    public static final String APPID_ALIPAY_MOBILECASHIER = "ALIPAY_MOBILECASHIER";
    public static final String APPID_TAOBAO = "TAOBAO";
    public static final String APPID_SELROVEL = "SELROVEL";

    public enum AppIdIndex {
        ALIPAY_MOBILEAPP_INDEX, ALIPAY_MOBILECASHIER_INDEX, TAOBAO_INDEX, SELROVEL_INDEX
    }

    private static final Map<Integer, String> appIdMap;
    static {
        appIdMap = new HashMap<Integer, String>();
        appIdMap.put(AppIdIndex.ALIPAY_MOBILEAPP_INDEX.ordinal(), APPID_ALIPAY_MOBILEAPP);
        appIdMap.put(AppIdIndex.ALIPAY_MOBILECASHIER_INDEX.ordinal(),
                APPID_ALIPAY_MOBILECASHIER);
        appIdMap.put(AppIdIndex.TAOBAO_INDEX.ordinal(), APPID_TAOBAO);
        appIdMap.put(AppIdIndex.SELROVEL_INDEX.ordinal(), APPID_SELROVEL);
    }
    /**
     * Passing null to setAppId is stored as is, so the next currentAppId call throws
     * NullPointerException at ordinal().
     */
    private static AppIdIndex DEFAULT_INDEX = AppIdIndex.TAOBAO_INDEX;// 默认值
    public static void setAppId(AppIdIndex index) {
        DEFAULT_INDEX = index;
    }

    public static String currentAppId() {
        return appIdMap.get(DEFAULT_INDEX.ordinal());
    }
}
