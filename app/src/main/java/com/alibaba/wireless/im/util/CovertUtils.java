package com.alibaba.wireless.im.util;

import android.text.TextUtils;

import com.taobao.message.kit.util.AccountUtils;

/**
 * Conversions of account ids between their long form (site prefix + nick) and the bare nick.
 */
public class CovertUtils {

    private static final String[] SITE_PREFIXES = {
            AccountUtils.SITE_CNALICNH,
            AccountUtils.SITE_CNTAOBAO,
            AccountUtils.SITE_CNHHUPAN,
            AccountUtils.SITE_ENALIINT,
            AccountUtils.SITE_CNANONYM,
            AccountUtils.SITE_ENANONYM,
    };

    /**
     * The login id without its site prefix ("cnalichn", "cntaobao", ...); an id without one is
     * returned as it is.
     */
    public static String deletePrefixLoginId(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return loginId;
        }
        for (String prefix : SITE_PREFIXES) {
            if (loginId.length() > prefix.length() && loginId.startsWith(prefix)) {
                return loginId.substring(prefix.length());
            }
        }
        return loginId;
    }
}
