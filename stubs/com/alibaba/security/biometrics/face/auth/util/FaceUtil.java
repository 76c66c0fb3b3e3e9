// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceUtil: only the members the app calls: a fresh verify token, and the bytes of a feature written in Base64.
package com.alibaba.security.biometrics.face.auth.util;

import java.util.UUID;

public class FaceUtil {

    /** A new random token for one verification. */
    public static String generateToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The bytes of a Base64 text; an invalid text throws IllegalArgumentException. */
    public static byte[] toByteArray(String text) {
        return text == null ? null : java.util.Base64.getMimeDecoder().decode(text);
    }
}
