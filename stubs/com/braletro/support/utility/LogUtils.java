// Stand-in for the outside class LogUtils (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class LogUtils {
    public LogUtils() {
    }

    public static void error(Object a0) {
    }

    public static void error(Object a0, Object a1) {
    }

    public static void info(Object a0) {
    }

    public static <T> T info(Object a0, Object a1) {
        return null;
    }
}
