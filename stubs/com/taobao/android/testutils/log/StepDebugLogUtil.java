// Stand-in for the outside class StepDebugLogUtil (com.taobao.android.testutils.log, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils.log;

import com.alibaba.fastjson.JSONObject;

public class StepDebugLogUtil {
    public StepDebugLogUtil() {
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5) {
        android.util.Log.d("StepDebugLogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, JSONObject a6) {
        android.util.Log.d("StepDebugLogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6}));
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, Object a6) {
        android.util.Log.d("StepDebugLogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6}));
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, String a6) {
        android.util.Log.d("StepDebugLogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6}));
    }

    public static void e(String a0, String a1, String a2, String a3, int a4, String a5) {
        android.util.Log.d("StepDebugLogUtil", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, Object a6, Object a7, Object... rest) {
        android.util.Log.d("StepDebugLogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, rest}));
    }

    public static void e(String a0, String a1, String a2, String a3, int a4, String a5, Object... rest) {
        android.util.Log.d("StepDebugLogUtil", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, rest}));
    }
}
