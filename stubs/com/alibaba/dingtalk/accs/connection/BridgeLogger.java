// Stand-in for the outside class BridgeLogger (com.alibaba.dingtalk.accs.connection, not served): the members that the app calls, with plain default answers.
package com.alibaba.dingtalk.accs.connection;

public class BridgeLogger {
    public BridgeLogger() {
    }

    public static void setLevel(int a0) {
        android.util.Log.d("BridgeLogger", "setLevel " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void setLogger(Object a0) {
        android.util.Log.d("BridgeLogger", "setLogger " + java.util.Arrays.deepToString(new Object[] {a0}));
    }
}
