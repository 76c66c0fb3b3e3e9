// Stand-in for the outside class MediaLog (com.alibaba.sdk.android.media.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

import org.json.JSONException;

public class MediaLog {
    public MediaLog() {
    }

    public static void e(String a0, String a1) {
    }

    public static void i(String a0) {
    }

    public static void i(String a0, String a1) {
    }

    public static void printStack(Exception a0) {
    }

    public static void printStack(JSONException a0) {
    }

    public static void printStack(Throwable a0) {
    }

    public static void setEnabled(boolean a0) {
    }

    public static void w(String a0, String a1) {
    }
}
