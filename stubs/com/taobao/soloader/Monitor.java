// Stand-in for the outside class Monitor (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls, with plain default answers.
package com.taobao.soloader;

public class Monitor {
    public Monitor() {
    }

    public static void CommitError(Object a0, Object a1) {
    }

    public static void CommitError(Object a0, Throwable a1) {
    }

    public static void CommitError(String a0, Object a1) {
    }

    public static void CommitUpdateSucceed(Object a0) {
    }
}
