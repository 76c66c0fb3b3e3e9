// Stand-in for the outside class Utils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class Utils {
    public Utils() {
    }

    public static <T> T getOrangeLocalVersion(String a0) {
        return null;
    }

    public static boolean isEnableRealTimeUtUpload() {
        return false;
    }
}
