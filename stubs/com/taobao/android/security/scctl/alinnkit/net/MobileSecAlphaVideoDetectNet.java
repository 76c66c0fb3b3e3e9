// Stand-in for the outside class MobileSecAlphaVideoDetectNet (com.taobao.android.security.scctl.alinnkit.net, not served): the members that the app calls, with plain default answers.
package com.taobao.android.security.scctl.alinnkit.net;

public class MobileSecAlphaVideoDetectNet {
    public MobileSecAlphaVideoDetectNet() {
    }

    public static String nativePredictResult(long a0, byte[] a1, long a2, int a3, int a4, int a5) {
        return null;
    }

    public static void nativeRelease(long a0) {
    }
}
