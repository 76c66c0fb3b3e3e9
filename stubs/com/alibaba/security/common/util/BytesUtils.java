// Stand-in for the security client SDK (com.alibaba.security) class BytesUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.util;

public class BytesUtils {

    public static java.lang.String toBase64String(byte[] p0) {
        return null;
    }
}
