// Stand-in for the outside class MiraLog (com.taobao.mira.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.utils;

public class MiraLog {
    public MiraLog() {
    }

    public static void logd(String a0, String a1) {
        android.util.Log.d("MiraLog", "logd " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void loge(String a0, String a1) {
        android.util.Log.d("MiraLog", "loge " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
