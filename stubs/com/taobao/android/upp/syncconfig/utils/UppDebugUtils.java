// Stand-in for the outside class UppDebugUtils (com.taobao.android.upp.syncconfig.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.syncconfig.utils;

public class UppDebugUtils {
    public UppDebugUtils() {
    }

    public static void commitEvent(String a0, Object a1) {
        android.util.Log.d("UppDebugUtils", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void commitEvent(String a0, String a1) {
        android.util.Log.d("UppDebugUtils", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void logD(String a0, String a1) {
        android.util.Log.d("UppDebugUtils", "logD " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void logE(String a0, String a1) {
        android.util.Log.d("UppDebugUtils", "logE " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void logI(String a0, String a1) {
        android.util.Log.d("UppDebugUtils", "logI " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void uploadConfigContentToTestPlatform() {
    }
}
