// Stand-in for the IM SDK class Base64Util (com.alibaba.wxlib.util.Base64Util): turns the SDK's long user ids (prefix + nick) into Base64 text and back.
package com.alibaba.wxlib.util;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

public class Base64Util {
    private Base64Util() {
    }

    /** The long user id as Base64 text (UTF-8, no line breaks); "" for null or "". */
    public static String fetchEcodeLongUserId(String longUserId) {
        if (longUserId == null || longUserId.length() == 0) {
            return "";
        }
        return encode(longUserId);
    }

    /** The long user id that fetchEcodeLongUserId gave this text for; the text itself if it is not Base64. */
    public static String fetchDecodeLongUserId(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        try {
            return decode(encoded);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
