package com.alibaba.wireless.im.util;

import android.text.TextUtils;

/**
 * Names of IM users: a long nick is an 8-character site prefix (such as "cnalichn" or
 * "cntaobao") before the short name; a child account's name is its main account's name, a colon
 * and its own part.
 */
public class IMNameUtil {

    private static final int PREFIX_LENGTH = 8;

    private static final String ALI_PREFIX = "cnalichn";

    private static final String[] SITE_PREFIXES = {
            "cntaobao", "cnhhupan", "cnanonym", "enanonym", "enaliint", ALI_PREFIX, "cnpublic", "cnsysmsg", "cnhphone",
    };

    private static boolean hasPrefix(String name) {
        if (TextUtils.isEmpty(name) || name.length() <= PREFIX_LENGTH) {
            return false;
        }
        for (String prefix : SITE_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name without its site prefix; a name without one is returned as it is.
     */
    public static String getShortName(String name) {
        return hasPrefix(name) ? name.substring(PREFIX_LENGTH) : name;
    }

    /**
     * The site prefix of a long nick, or "" when it has none.
     */
    public static String getPrefix(String name) {
        return hasPrefix(name) ? name.substring(0, PREFIX_LENGTH) : "";
    }

    /**
     * The name as a long nick of the 1688 site; an empty name is returned as it is.
     */
    public static String getNameWithAliPrefix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        return ALI_PREFIX + getShortName(name);
    }

    /**
     * The main account's part of a name, e.g. "shop" for "shop:alice"; other names are returned
     * as they are.
     */
    public static String getMainAccountName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int colon = name.indexOf(':');
        return colon > 0 ? name.substring(0, colon) : name;
    }

    /**
     * Whether the text is made of digits only.
     */
    public static boolean isInteger(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
