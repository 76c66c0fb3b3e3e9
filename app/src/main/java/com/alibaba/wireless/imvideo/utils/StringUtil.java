package com.alibaba.wireless.imvideo.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * String and link helpers of the video chat room pages.
 */
public class StringUtil {

    /**
     * The link with its query parameter key set to value: an existing one is replaced in its
     * place, a missing one is added at the end; the other parameters keep their order.
     */
    public static Uri replaceUriParameter(Uri uri, String key, String value) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                if (!replaced) {
                    builder.appendQueryParameter(key, value);
                    replaced = true;
                }
            } else {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build();
    }

    /**
     * Whether the text holds a character outside those a title may hold: emoji and other
     * characters outside the Basic Multilingual Plane (stored as surrogate pairs), control
     * characters other than tab, line feed and carriage return, and U+FFFE/U+FFFF.
     */
    public static boolean isContainsEmoji(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            if (!isWordCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWordCharacter(char c) {
        return c == 0x0009 || c == 0x000A || c == 0x000D
                || (c >= 0x0020 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
    }
}
