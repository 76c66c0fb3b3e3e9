// Stand-in for the outside class NetUtils (com.taobao.mira.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.utils;

public class NetUtils {
    public NetUtils() {
    }

    public static <T> T convertToNetRequest(Object a0) {
        return null;
    }
}
