// Stand-in for the IM SDK class Base64Util (com.alibaba.wxlib.util.Base64Util): turns the SDK's long user ids (prefix + nick) into the form the IM engine takes and back.
// A plain ASCII id stays as it is (the channel encodes ids again that it has encoded, and keeps accounts both ways, as InetIO's login state does);
// an id with other characters (a Chinese nick) becomes Base64 text.
package com.alibaba.wxlib.util;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

public class Base64Util {
    private Base64Util() {
    }

    /** The long user id as the engine takes it: itself when plain ASCII, else Base64 text (UTF-8, no line breaks); "" for null or "". */
    public static String fetchEcodeLongUserId(String longUserId) {
        if (longUserId == null || longUserId.length() == 0) {
            return "";
        }
        return isAscii(longUserId) ? longUserId : encode(longUserId);
    }

    /** The long user id that fetchEcodeLongUserId gave this text for; the text itself if it is no such Base64 text. */
    public static String fetchDecodeLongUserId(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        try {
            String decoded = decode(encoded);
            return isAscii(decoded) || decoded.indexOf('\uFFFD') >= 0 ? encoded : decoded;
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    private static boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 0x20 || text.charAt(i) > 0x7e) {
                return false;
            }
        }
        return true;
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
