// Stand-in for the outside class IOUtils (com.alibaba.android.wing.util.io, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.util.io;

public class IOUtils {
    public IOUtils() {
    }

    public static void close(Object a0) {
    }

    public static void closeQuietly(Object a0) {
    }

    public static void copy(Object a0, Object a1) {
    }

    public static byte[] toByteArray(Object a0) {
        return null;
    }

    public static void write(byte[] a0, Object a1) {
    }
}
