// Stand-in for the outside class LogProxy (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public class LogProxy {
    public LogProxy() {
    }

    private static LogProxy sharedInstance;

    public void d(String a0, String a1) {
        android.util.Log.d("LogProxy", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void e(String a0, String a1) {
        android.util.Log.d("LogProxy", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void e(String a0, String a1, Throwable throwable) {
        android.util.Log.d("LogProxy", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, throwable}));
    }

    public static LogProxy getInstance() {
        synchronized (LogProxy.class) {
            if (sharedInstance == null) {
                sharedInstance = new LogProxy();
            }
            return sharedInstance;
        }
    }

    public void i(String a0, String a1) {
        android.util.Log.d("LogProxy", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void w(String a0, String a1, Throwable throwable) {
        android.util.Log.d("LogProxy", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1, throwable}));
    }
}
