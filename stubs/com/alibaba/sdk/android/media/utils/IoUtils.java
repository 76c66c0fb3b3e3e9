// Stand-in for the outside class IoUtils (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class IoUtils {
    public IoUtils() {
    }

    public static byte[] getBytes(Object a0, int a1, int a2) {
        return null;
    }

    public static java.nio.MappedByteBuffer getMappedByteBuffer(Object a0) {
        return null;
    }

    public static boolean isBlankFile(Object a0) {
        return false;
    }
}
