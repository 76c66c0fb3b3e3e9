package com.alibaba.wireless.detail_v2.util;

/**
 * Half-width / full-width (半角/全角) aware string helpers for the detail cells.
 */
public class BCConvert {

    private BCConvert() {
    }

    /**
     * Cuts str to at most limit half-width units, a full-width (non-ASCII) character counting as
     * two, and marks a cut with "...". For example with limit 12, "123456789012345" gives
     * "123456789012..." and six Chinese characters are kept whole. Null stays null.
     */
    public static String cutStrByLimited(String str, int limit) {
        if (str == null) {
            return null;
        }
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            width += str.charAt(i) < 128 ? 1 : 2;
            if (width > limit) {
                return str.substring(0, i) + "...";
            }
        }
        return str;
    }
}
