// Stand-in for the outside class StepDebugLogUtil (com.taobao.android.testutils.log, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils.log;

import org.json.JSONObject;

public class StepDebugLogUtil {
    public StepDebugLogUtil() {
    }

    public static <T> T d(Object a0, Object a1, Object a2, Object a3, int a4, Object a5) {
        return null;
    }

    public static <T> T d(Object a0, Object a1, Object a2, Object a3, int a4, Object a5, JSONObject a6) {
        return null;
    }

    public static void d(Object a0, Object a1, Object a2, Object a3, int a4, Object a5, Object a6) {
    }

    public static <T> T e(Object a0, Object a1, Object a2, Object a3, int a4, Object a5) {
        return null;
    }
}
