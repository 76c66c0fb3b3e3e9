/*
 * String helpers for joining, parsing, splitting key-value text, MD5 hashing and comparing dotted
 * version strings. The number parsers return the given default instead of throwing.
 */
package com.taobao.umipublish.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * Puts the separator between items but not after the last, so ["a","b","c"] with "," gives
     * "a,b,c". A null or empty list gives "", and a null separator joins with nothing.
     */
    public static String merge(List<String> listString, String separator) {
        if (listString == null || listString.isEmpty()) {
            return "";
        }
        if (separator == null) {
            separator = "";
        }
        StringBuilder result = new StringBuilder();
        int size = listString.size();
        for (int i = 0; i < size; i++) {
            String item = listString.get(i);
            result.append(item);
            if (i < size - 1) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    public static boolean string2Boolean(String str, boolean defaultValue) {
        boolean result = false;
        try {
            // Boolean.valueOf gives true only for "true", ignoring case, and false for anything
            // else, including null.
            result = Boolean.valueOf(str);
        } catch (Exception e) {
            result = defaultValue;
            e.printStackTrace();
        }
        return result;
    }

    public static int string2Integer(String value, int defaultValue) {
        int result = 0;
        try {
            // Null or non-numeric input throws NumberFormatException, so "12" gives 12 while "1a"
            // gives defaultValue.
            result = Integer.valueOf(value);
        } catch (Exception e) {
            result = defaultValue;
            e.printStackTrace();
        }
        return result;
    }

    public static long string2Long(String str, long defaultValue) {
        long result = defaultValue;
        try {
            // A failed parse is logged as a warning and result keeps defaultValue.
            result = Long.parseLong(str);
        } catch (Exception e) {
            UmiLog.w(TAG, e);
        }
        return result;
    }

    public static Map<String, String> stringKv2Map(String str) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return map;
        }
        // Example: "a:1,b:2,c" gives {a=1, b=2}. A piece without exactly one colon, like "c" or
        // "x:1:2", is skipped, and a repeated key keeps its last value.
        String[] kvStrings = str.split(",");
        for (String kvString : kvStrings) {
            String kv[] = kvString.split(":");
            if (kv.length == 2) {
                String key = kv[0];
                String value = kv[1];
                map.put(key, value);
            }
        }
        return map;
    }

    public static String getMd5(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            // Null or empty input gives null rather than a hash.
            return null;
        }
        try {
            byte[] bytes = plainText.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digests = md.digest(bytes);
            StringBuilder buffer = new StringBuilder();
            for (byte digest : digests) {
                // The mask maps a signed byte to 0 to 255, and padding keeps two digits per byte.
                // So 0x0A becomes "0a", and the 16-byte digest always yields 32 lowercase hex
                // characters.
                String temp = Integer.toHexString(0xFF & digest);
                while (temp.length() < 2) {
                    temp = "0" + temp;
                }
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int compaireVersion(String left, String right) {
        // Both arguments must be non-null, since split is called on each.
        String[] leftStr = left.split("\\.");
        String[] rightStr = right.split("\\.");
        int max = Math.max(leftStr.length, rightStr.length);
        for (int i = 0; i < max; i++) {
            // Missing or non-numeric segments count as 0. "1.2" vs "1.10" gives 2 - 10 = -8, and
            // "1.0" vs "1" gives 0. The first differing segment decides, and the raw difference,
            // not just its sign, is returned.
            int result = (i < leftStr.length ? string2Integer(leftStr[i], 0) : 0)
                    - (i < rightStr.length ? string2Integer(rightStr[i], 0) : 0);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
