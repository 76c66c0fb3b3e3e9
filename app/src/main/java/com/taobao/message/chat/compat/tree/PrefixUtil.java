/*
 * Extracts the text between the first "{%[" and the first "]%}" in a tip. It returns null if the
 * tip is empty, either marker is missing, or the closing marker comes first.
 */
package com.taobao.message.chat.compat.tree;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class PrefixUtil {

    @Nullable
    public static String getPrefix(String tip) {
        String result = null;
        if (!TextUtils.isEmpty(tip)) {
            int start = tip.indexOf("{%[");
            int end = tip.indexOf("]%}");
            // Example: "{%[Draft]%}hi" gives start 0 and end 8, so it returns "Draft". "{%[]%}"
            // passes because 3 <= 3, and it returns an empty string.
            if (start >= 0 && end > 0 && start + 3 <= end) {
                result = tip.substring(start + 3, end);
            }
        }
        return result;
    }
}
