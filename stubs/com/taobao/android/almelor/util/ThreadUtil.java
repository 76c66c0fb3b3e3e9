// Stand-in for the outside class ThreadUtil (com.taobao.android.almelor.util, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class ThreadUtil {
    public ThreadUtil() {
    }

    public static void postDelayRunnable(Object a0, long a1) {
    }

    public static void postRunnable(Object a0) {
    }

    public static class SafeRunnable implements Runnable {
        public SafeRunnable() {
        }

        protected void safeRun() {
        }

        @Override
        public void run() {
            safeRun();
        }
    }
}
