// Stand-in for the outside class MD5 (com.taobao.tao.messagekit.core.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.core.utils;

public class MD5 {
    public MD5() {
    }

    public static String getMd5Hex(String a0) {
        return null;
    }
}
