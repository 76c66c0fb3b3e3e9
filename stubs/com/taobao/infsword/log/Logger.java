// Stand-in for the outside class Logger (com.taobao.infsword.log, not served): the members that the app calls, with plain default answers.
package com.taobao.infsword.log;

public class Logger {
    public Logger() {
    }

    public static void log(String a0, String a1) {
        android.util.Log.d("Logger", "log " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
