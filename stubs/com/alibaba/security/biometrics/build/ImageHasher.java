// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.ImageHasher: the digest an
// image result carries of its picture (MD5, as hex).
package com.alibaba.security.biometrics.build;

import java.security.MessageDigest;

public final class ImageHasher {
    private ImageHasher() {
    }

    public static String hash(byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
