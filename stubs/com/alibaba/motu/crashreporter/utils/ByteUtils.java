// Stand-in for the motu crash-reporter SDK class ByteUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.utils;

public class ByteUtils {
    public static byte[] getIntBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] getShortBytes(long value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
