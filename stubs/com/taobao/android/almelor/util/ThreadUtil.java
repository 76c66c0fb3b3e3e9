// Stand-in for the outside class ThreadUtil (com.taobao.android.almelor.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.almelor.util;

public class ThreadUtil {
    public ThreadUtil() {
    }

    public static class SafeRunnable {
        public SafeRunnable() {
        }
    }
}
