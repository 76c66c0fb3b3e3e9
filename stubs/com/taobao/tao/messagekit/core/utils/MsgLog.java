// Stand-in for the outside class MsgLog (com.taobao.tao.messagekit.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {
    public MsgLog() {
    }

    public static void e(Object a0, Object a1, Object[] a2) {
    }

    public static void i(Object a0, Object a1) {
    }

    public static class ILog {
        public ILog() {
        }
    }
}
