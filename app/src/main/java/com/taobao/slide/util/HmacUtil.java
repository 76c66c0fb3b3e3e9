/*
 * Computes an HMAC-SHA1 signature of a string under a secret key and returns it as lowercase hex.
 * sign hashes the UTF-8 bytes of the input and passes the raw digest to encodeHex. An empty input,
 * an empty key or any crypto or encoding failure yields null instead of an exception.
 */
package com.taobao.slide.util;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static String sign(String srcString, String secret) {
        if (TextUtils.isEmpty(srcString) || TextUtils.isEmpty(secret)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), HMAC_SHA1));
            byte[] result = mac.doFinal(srcString.getBytes("UTF-8"));
            char[] chars = encodeHex(result);
            if (chars == null) {
                return null;
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }


    private static final char[] DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将数组转换为16进制的char数组
     */
    private static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Each byte becomes two chars, high nibble first. For example, 0x3C gives '3' then
            // 'c', so a 20-byte SHA-1 digest becomes 40 chars.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }
        return out;
    }
}
