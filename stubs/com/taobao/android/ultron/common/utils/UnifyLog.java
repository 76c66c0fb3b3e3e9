// Stand-in for the Ultron data-model SDK class UnifyLog: only what the app calls.
package com.taobao.android.ultron.common.utils;

public class UnifyLog {
    public static Object a;
    public static Object b;
    public static Object c;
    public static java.util.AbstractMap d;
    public static Object addLogCallback(String arg0, Object arg1) { return null; }
    public static void e(String tag, String... msgs) {
        android.util.Log.e(tag, android.text.TextUtils.join(" ", msgs));
    }
    public static Object sUseAndroidLogForTest;
    public interface LogCallback {
        void onLog(String level, String msg);
    }
}
