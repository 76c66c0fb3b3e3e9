// Stand-in for the outside class MsgLog (com.taobao.tao.messagekit.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {
    public MsgLog() {
    }

    public static void e(String a0, Object a1, Object[] a2) {
        android.util.Log.d("MsgLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void i(String a0, String a1) {
        android.util.Log.d("MsgLog", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void setLog(Object a0) {
        android.util.Log.d("MsgLog", "setLog " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static class ILog {
        public ILog() {
        }

        public void d(String a0, String a1) {
            android.util.Log.d("MsgLog", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public void e(String a0, String a1) {
            android.util.Log.d("MsgLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public void i(String a0, String a1) {
            android.util.Log.d("MsgLog", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public void v(String a0, String a1) {
            android.util.Log.d("MsgLog", "v " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public void w(String a0, String a1) {
            android.util.Log.d("MsgLog", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }
    }
}
