// Stand-in for the outside class UPPMode (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

public class UPPMode {
    public UPPMode() {
    }

    public static <T> T isOrangePlanEnabled() {
        return null;
    }

    public static <T> T isUppEnabled() {
        return null;
    }
}
