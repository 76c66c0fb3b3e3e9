// Stand-in for the outside class ThreadUtils (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class ThreadUtils {
    public ThreadUtils() {
    }

    public static Object executor;

    public static boolean isMainThread() {
        return false;
    }
}
