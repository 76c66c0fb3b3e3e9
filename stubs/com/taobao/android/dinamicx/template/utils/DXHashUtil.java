// Stand-in for the DinamicX template-rendering SDK class DXHashUtil: only what the app calls; hash gives a 64-bit FNV-1a hash of the text's UTF-8 bytes (the key an event handler is registered and looked up under).
package com.taobao.android.dinamicx.template.utils;

public class DXHashUtil {
    public static long hash(String arg0) {
        long h = 0xcbf29ce484222325L;
        for (byte b : arg0.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            h ^= (b & 0xff);
            h *= 0x100000001b3L;
        }
        return h;
    }
}
