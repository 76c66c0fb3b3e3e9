// Stand-in for the outside class WalleUtils (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class WalleUtils {
    public WalleUtils() {
    }

    public static boolean isSuccess(Object a0) {
        return false;
    }
}
