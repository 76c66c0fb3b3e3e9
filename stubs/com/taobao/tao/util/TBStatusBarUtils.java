// Stand-in for the outside class TBStatusBarUtils (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class TBStatusBarUtils {
    public TBStatusBarUtils() {
    }

    public static boolean isMIUIDevice() {
        return false;
    }

    public static boolean isMeizuDevice() {
        return false;
    }
}
