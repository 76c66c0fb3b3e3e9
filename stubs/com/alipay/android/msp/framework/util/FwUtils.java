package com.alipay.android.msp.framework.util;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.util.FwUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FwUtils {
    // The entries of the given lists in order, skipping null lists.
    @SafeVarargs
    public static java.util.List<java.lang.String> concatMultiList(java.util.List<java.lang.String>... lists) {
        java.util.List<java.lang.String> all = new java.util.ArrayList<>();
        for (java.util.List<java.lang.String> list : lists) {
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }
}
