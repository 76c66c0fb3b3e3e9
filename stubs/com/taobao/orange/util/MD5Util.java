// Stand-in for the orange config SDK class MD5Util: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

public class MD5Util {
    public static String md5(String value) {
        return null;
    }
}
