// Stand-in for the outside class d (com.taobao.aranger.utils, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.utils;

public class d {
    public d() {
    }

    public static java.lang.Object[] a(Object a0, Object a1) {
        return null;
    }
}
