// Stand-in for the outside class ExecutorUtils (com.taobao.android.tbexecutor.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tbexecutor.utils;

public class ExecutorUtils {
    public ExecutorUtils() {
    }

    public static <T> T isFake(String a0) {
        return null;
    }

    public static <T> T threadDefaultKey() {
        return null;
    }

    public static <T> T threadKeyByFactory(Object a0) {
        return null;
    }
}
