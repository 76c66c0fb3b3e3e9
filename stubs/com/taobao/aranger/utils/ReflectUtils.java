// Stand-in for the outside class ReflectUtils (com.taobao.aranger.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.aranger.utils;

public class ReflectUtils {
    public ReflectUtils() {
    }

    public static <T> T getHideMethod(Object a0, Object a1, Object[] a2) {
        return null;
    }
}
