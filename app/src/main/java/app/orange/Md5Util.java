/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex through
 * toHexChars. Empty or null input returns "", and so does any digest failure, after it is logged.
 */
package app.orange;

import android.text.TextUtils;

import monitor.MonitorLog;

import java.security.MessageDigest;

public final class Md5Util {
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so a 16-byte MD5 digest yields 32
     * characters. Masking with 0xf0 before the unsigned shift keeps negative bytes in range; for
     * example, byte 0x3C gives '3' then 'c'.
     */
    public static char[] toHexChars(byte[] bytes) {
        int length = bytes.length;
        char[] out = new char[length << 1];
        int j = 0;
        for (int i = 0; i < length; i++) {
            byte b = bytes[i];
            out[j++] = HEX_DIGITS[(b & 0xf0) >>> 4];
            out[j++] = HEX_DIGITS[b & 0xf];
        }
        return out;
    }

    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";

        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = msgDigest.digest(str.getBytes("utf-8"));
            result = new String(toHexChars(bytes));
        } catch (Exception e) {
            MonitorLog.d("MD5Util", "md5", e);
            e.printStackTrace();
        }
        return result;
    }

}
