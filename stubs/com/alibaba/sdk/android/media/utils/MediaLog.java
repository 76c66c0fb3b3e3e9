// Stand-in for the outside class MediaLog (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import org.json.JSONException;

public class MediaLog {
    public MediaLog() {
    }

    public static void d(String a0, String a1) {
        android.util.Log.d("MediaLog", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0, String a1) {
        android.util.Log.d("MediaLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void i(String a0) {
        android.util.Log.d("MediaLog", "i " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void i(String a0, String a1) {
        android.util.Log.d("MediaLog", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void printStack(Exception exception) {
        android.util.Log.d("MediaLog", "printStack " + java.util.Arrays.deepToString(new Object[] {exception}));
    }

    public static void printStack(JSONException a0) {
        android.util.Log.d("MediaLog", "printStack " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void printStack(Throwable throwable) {
        android.util.Log.d("MediaLog", "printStack " + java.util.Arrays.deepToString(new Object[] {throwable}));
    }

    public static void setEnabled(boolean a0) {
        android.util.Log.d("MediaLog", "setEnabled " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void w(String a0, String a1) {
        android.util.Log.d("MediaLog", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
