// Stand-in for the outside class BridgeLogger (com.alibaba.dingtalk.accs.connection, not served): the members that the app calls, with plain default answers.
package com.alibaba.dingtalk.accs.connection;

public class BridgeLogger {
    public BridgeLogger() {
    }

    public static void setLevel(int a0) {
    }

    public static <T> T setLogger(Object a0) {
        return null;
    }
}
