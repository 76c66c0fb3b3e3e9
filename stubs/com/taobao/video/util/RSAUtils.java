// Stand-in for the class com.taobao.video.util.RSAUtils of the video SDK (com.taobao.video): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.video.util;

public class RSAUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public RSAUtils() {
    }

    public static java.lang.Object encryptByPublicKey(java.lang.String p0, java.security.interfaces.RSAPublicKey p1) {
        return null;
    }
}
