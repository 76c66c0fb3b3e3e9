// Stand-in for the outside class NetWorkUtil (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

public class NetWorkUtil {
    public NetWorkUtil() {
    }

    public static boolean isNetworkAvailable(Object a0) {
        return false;
    }

    public static boolean isWiFiActive(Object a0) {
        return false;
    }
}
