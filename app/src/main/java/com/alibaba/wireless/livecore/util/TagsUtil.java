/*
 * Splits a comma-separated tag string into an array; null or empty input yields null.
 */
package com.alibaba.wireless.livecore.util;

import android.text.TextUtils;

public class TagsUtil {

    private TagsUtil() {

    }

    public static String[] parseLiveTags(String tags) {
        String[] tagsArr = null;
        if (TextUtils.isEmpty(tags)) {
            return tagsArr;
        }
        if (tags.contains(",")) {
            // String.split drops trailing empty parts, so "a,b," gives [a, b] but ",a" gives ["",
            // a].
            tagsArr = tags.split(",");
        } else {
            tagsArr = new String[]{tags};
        }

        return tagsArr;
    }


}
