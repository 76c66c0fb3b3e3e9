/*
 * Splits an ampersand-joined key=value string into a caller-supplied map, cutting each pair only
 * at its first equals sign.
 */
package com.alibaba.wireless.home.v10.util;

import android.text.TextUtils;

import java.util.Map;

public class IntentParseUtil {
    /**
     * No leading "?" or path is stripped and nothing is URL-decoded; pairs without "=" are skipped
     * and a repeated key keeps its last value. Example: "a=1&b=x=y&c" puts a→"1" and b→"x=y".
     */
    public static void parseUrlParams(String url, Map<String, String> param) {
        if (!TextUtils.isEmpty(url)) {
            String[] kvGroups = url.split("&");
            if (kvGroups != null && kvGroups.length > 0) {
                for (String kvPair : kvGroups) {
                    String[] kvArray = splitFirst(kvPair, "=");
                    if (kvArray != null && kvArray.length == 2) {
                        param.put(kvArray[0], kvArray[1]);
                    }
                }
            }
        }
    }

    /**
     * Returns null when either argument is empty or the separator is absent; "k=" gives ["k", ""]
     * and "=v" gives ["", "v"].
     */
    private static String[] splitFirst(String content, String separator) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        if (TextUtils.isEmpty(separator)) {
            return null;
        }

        if (!content.contains(separator)) {
            return null;
        }

        String[] array = new String[2];
        int pos = content.indexOf(separator);
        array[0] = content.substring(0, pos);
        if (pos + separator.length() < content.length()) {
            array[1] = content.substring(pos + separator.length());
        } else {
            array[1] = "";
        }

        return array;
    }
}
