// Stand-in for the outside class ExecutorUtils (com.taobao.android.tbexecutor.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.tbexecutor.utils;

public class ExecutorUtils {
    public ExecutorUtils() {
    }

    public static int isFake(String a0) {
        return 0;
    }

    public static java.lang.String threadDefaultKey() {
        return null;
    }

    public static java.lang.String threadKeyByFactory(Object a0) {
        return null;
    }
}
