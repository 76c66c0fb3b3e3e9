// Stand-in for the outside class Hex (com.alibaba.android.wing.util.io, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.util.io;

public class Hex {
    public Hex() {
    }

    public static char[] encodeHex(byte[] a0, boolean a1) {
        return null;
    }
}
