// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class Base64Utils: only the members the app calls.
// Base64 text to bytes; null for no text or text that is not Base64.
package com.alibaba.security.rp.utils;

public class Base64Utils {

    public static byte[] base64Decode(java.lang.String p0) {
        if (p0 == null) {
            return null;
        }
        try {
            return android.util.Base64.decode(p0, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
