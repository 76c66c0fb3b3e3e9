// Stand-in for the outside class ParseUtil (com.taobao.highway.util, not served): the members that the app calls, with plain default answers.
package com.taobao.highway.util;

public class ParseUtil {
    public ParseUtil() {
    }

    public static int parseInt(String a0, int a1) {
        return 0;
    }
}
