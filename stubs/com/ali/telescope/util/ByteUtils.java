// Stand-in for the telescope performance SDK class ByteUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.util;

import android.util.Log;

public class ByteUtils {
    public static Object fill(byte[] bytes, byte[] bytes2, int number) {
        return null;
    }

    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] merge(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4) {
        return null;
    }
}
