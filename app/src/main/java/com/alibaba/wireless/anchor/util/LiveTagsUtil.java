/*
 * Splits a comma-separated tag string into an array, returning null for null or empty input.
 */
package com.alibaba.wireless.anchor.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public final class LiveTagsUtil {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private LiveTagsUtil() {
    }

    public static String[] parseLiveTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        if (tags.contains(",")) {
            // String.split drops trailing empty entries: "a,b," gives ["a","b"], while ",a" gives
            // ["", "a"].
            return tags.split(",");
        } else {
            return new String[]{tags};
        }
    }
}
