// Stand-in for the telescope performance SDK class ByteUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.util;

import android.util.Log;

public class ByteUtils {
    public static Object fill(byte[] bytes, byte[] bytes2, int number) {
        return null;
    }

    public static byte[] int2Bytes(int number) {
        return null;
    }

    public static void merge(byte[] bytes, byte[] bytes2, byte[] bytes3, byte[] bytes4) {
        Log.d("ByteUtils", "merge: " + String.valueOf(bytes) + ", " + String.valueOf(bytes2) + ", " + String.valueOf(bytes3) + ", " + String.valueOf(bytes4));
    }
}
