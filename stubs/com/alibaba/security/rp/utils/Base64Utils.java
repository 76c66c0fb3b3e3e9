// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class Base64Utils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.utils;

public class Base64Utils {

    public static java.lang.Object base64Decode(java.lang.String p0) {
        return null;
    }
}
