// Stand-in for the outside class ThreadUtil (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class ThreadUtil {
    public ThreadUtil() {
    }

    public static <T> T postDelayRunnable(Object a0, long a1) {
        return null;
    }

    public static <T> T postRunnable(Object a0) {
        return null;
    }

    public static class SafeRunnable {
        public SafeRunnable() {
        }

        protected void safeRun() {
        }
    }
}
