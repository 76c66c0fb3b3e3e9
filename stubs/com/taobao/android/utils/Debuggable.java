// Stand-in for the outside class Debuggable (com.taobao.android.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.utils;

public class Debuggable {
    public Debuggable() {
    }

    public static boolean isDebug() {
        return false;
    }
}
