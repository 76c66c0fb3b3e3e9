// Stand-in for the motu crash-reporter SDK class ByteUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.utils;

public class ByteUtils {
    public static byte[] getIntBytes(int number) {
        return null;
    }

    public static byte[] getShortBytes(long number) {
        return null;
    }
}
