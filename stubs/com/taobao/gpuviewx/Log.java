// Stand-in for the outside class Log (com.taobao.gpuviewx, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx;

public class Log {
    public Log() {
    }

    public static void d(String a0, String a1) {
        android.util.Log.d("Log", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void d(String a0, String a1, Object a2) {
        android.util.Log.d("Log", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void e(String a0, String a1) {
        android.util.Log.d("Log", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0, Object a1) {
        android.util.Log.e("Log", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0) {
        android.util.Log.e("Log", "e " + a0);
    }

    public static void e(String a0, String a1, String a2) {
        android.util.Log.d("Log", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void i(String a0, String a1) {
        android.util.Log.d("Log", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void matrix4x4(float[] a0) {
        android.util.Log.d("Log", "matrix4x4 " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void w(String a0, String a1) {
        android.util.Log.d("Log", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
