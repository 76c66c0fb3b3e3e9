// Stand-in for the outside class CloseableUtils (com.taobao.android.sopatch.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.utils;

public class CloseableUtils {
    public CloseableUtils() {
    }

    public static void close(Object a0) {
    }
}
