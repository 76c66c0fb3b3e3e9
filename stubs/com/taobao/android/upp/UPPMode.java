// Stand-in for the outside class UPPMode (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

public class UPPMode {
    public UPPMode() {
    }

    public static boolean isOrangePlanEnabled() {
        return false;
    }

    public static boolean isUppEnabled() {
        return false;
    }

    public static boolean isUseGatewayConfig() {
        return false;
    }
}
