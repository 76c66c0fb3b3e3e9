// Stand-in for the outside class StepDebugLogUtil (com.taobao.android.testutils.log, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils.log;

import com.alibaba.fastjson.JSONObject;

public class StepDebugLogUtil {
    public StepDebugLogUtil() {
    }

    public static <T> T d(String a0, String a1, String a2, String a3, int a4, String a5) {
        return null;
    }

    public static <T> T d(String a0, String a1, String a2, String a3, int a4, String a5, JSONObject a6) {
        return null;
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, Object a6) {
    }

    public static void d(String a0, String a1, String a2, String a3, int a4, String a5, String a6) {
    }

    public static <T> T e(String a0, String a1, String a2, String a3, int a4, String a5) {
        return null;
    }
}
