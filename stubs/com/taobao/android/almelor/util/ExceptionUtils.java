// Stand-in for the outside class ExceptionUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class ExceptionUtils {
    public ExceptionUtils() {
    }

    public static void catchErrorToUm(String a0, String a1, String a2) {
    }

    /** Reports a caught throwable with the place it was thrown from; with no report server it goes to the log. */
    public static void catchException(String errorPos, Throwable throwable) {
        android.util.Log.e("ExceptionUtils", errorPos, throwable);
    }
}
