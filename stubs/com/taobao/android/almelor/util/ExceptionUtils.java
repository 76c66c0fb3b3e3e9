// Stand-in for the outside class ExceptionUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class ExceptionUtils {
    public ExceptionUtils() {
    }

    public static void catchErrorToUm(String a0, String a1, String a2) {
    }
}
