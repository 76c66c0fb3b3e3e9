// Stand-in for the outside class Utils (com.alibaba.anynetwork.log, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork.log;

public class Utils {
    public Utils() {
    }

    public static boolean getBoolean(Object a0, boolean a1) {
        return false;
    }
}
