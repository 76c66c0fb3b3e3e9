// Stand-in for the outside class CLog (com.ali.log, not served): the members that the app calls, with plain default answers.
package com.ali.log;

public class CLog {
    public CLog() {
    }

    public static void setLogImpl(Object a0) {
        android.util.Log.d("CLog", "setLogImpl " + java.util.Arrays.deepToString(new Object[] {a0}));
    }
}
