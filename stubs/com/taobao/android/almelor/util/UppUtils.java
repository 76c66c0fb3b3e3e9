// Stand-in for the outside class UppUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class UppUtils {
    public UppUtils() {
    }

    public static String[] getFeatureArray(Object a0) {
        return null;
    }

    public static <T> T getPlanAndBizInfoFromSchemeMap(Object a0, boolean a1) {
        return null;
    }

    public static <T> T getUcpCacheDir() {
        return null;
    }

    public static int[] parseExprRanger(String a0) {
        return null;
    }
}
