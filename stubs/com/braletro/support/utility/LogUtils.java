// Stand-in for the outside class LogUtils (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class LogUtils {
    public LogUtils() {
    }

    public static void error(String a0) {
    }

    public static void error(String a0, Exception a1) {
    }

    public static void error(String a0, String a1) {
    }

    public static void error(String a0, Throwable a1) {
    }

    public static void info(String a0) {
    }

    public static <T> T info(String a0, String a1) {
        return null;
    }
}
