/*
 * Sets custom request headers on an MTOP instance through MtopSetting under the "HEADER" category.
 * It adds shortcuts that target the "INNER" instance id and the i18n language and region header
 * keys.
 */
package com.alibaba.wireless.net.support.header;

import android.text.TextUtils;

import mtopsdk.mtop.intf.MtopSetting;

public class MtopHeaderSetting {

    public final static String KEY_I18N_LANG = "x-i18n-language";
    public final static String KEY_I18N_REGION = "x-i18n-regionID";


    public static void setCustomHeader(String mtopInstanceId, String key, String value) {
        // A null or empty instance id, key or value makes this a no-op, so passing an empty value
        // does not remove a header set earlier.
        if (TextUtils.isEmpty(mtopInstanceId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        MtopSetting.setParam(mtopInstanceId, "HEADER", key, value);
    }

    public static void setCustomHeader(String key, String value) {
        setCustomHeader("INNER", key, value);
    }

    public static void setI18NLang(String lang) {
        setCustomHeader(KEY_I18N_LANG, lang);
    }

    public static void setI18NRegion(String region) {
        setCustomHeader(KEY_I18N_REGION, region);
    }
}
