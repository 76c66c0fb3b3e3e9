// Stand-in for the outside class WMLog (com.taobao.weaver.log, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.log;

public class WMLog {
    public WMLog() {
    }

    public void errorCode(int a0) {
        android.util.Log.d("WMLog", "errorCode " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public void errorMessage(String a0) {
        android.util.Log.d("WMLog", "errorMessage " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public void extra(String a0, Object a1) {
        android.util.Log.d("WMLog", "extra " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void extra(String a0, String a1) {
        android.util.Log.d("WMLog", "extra " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public void writeLog() {
    }
}
