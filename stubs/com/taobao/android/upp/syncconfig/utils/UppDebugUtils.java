// Stand-in for the outside class UppDebugUtils (com.taobao.android.upp.syncconfig.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.syncconfig.utils;

public class UppDebugUtils {
    public UppDebugUtils() {
    }

    public static void commitEvent(Object a0, Object a1) {
    }

    public static void logD(Object a0, Object a1) {
    }

    public static void logE(Object a0, Object a1) {
    }

    public static void logI(Object a0, Object a1) {
    }

    public static void uploadConfigContentToTestPlatform() {
    }
}
