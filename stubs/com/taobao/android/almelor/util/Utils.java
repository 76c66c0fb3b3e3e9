// Stand-in for the outside class Utils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class Utils {
    public Utils() {
    }

    /** The version of the config group held locally; no remote config has been fetched here, so none (null). */
    public static String getOrangeLocalVersion(String a0) {
        return null;
    }

    public static boolean isEnableRealTimeUtUpload() {
        return false;
    }
}
