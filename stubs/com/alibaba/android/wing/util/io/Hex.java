// Stand-in for the outside class Hex (com.alibaba.android.wing.util.io, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.util.io;

public class Hex {
    public Hex() {
    }

    /** The bytes as hex digits, lower case when toLowerCase is true. */
    public static char[] encodeHex(byte[] data, boolean lowerCase) {
        char[] digits = (lowerCase ? "0123456789abcdef" : "0123456789ABCDEF").toCharArray();
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = digits[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = digits[data[i] & 0xf];
        }
        return out;
    }
}
