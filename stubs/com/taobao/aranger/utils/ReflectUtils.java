// Stand-in for the outside class ReflectUtils (com.taobao.aranger.utils, not served): the ARanger IPC SDK; calls stay in this process: the members that the app calls, with plain default answers.
package com.taobao.aranger.utils;

public class ReflectUtils {
    public ReflectUtils() {
    }

    public static java.lang.reflect.Method getHideMethod(Class a0, String a1, Class[] a2) {
        return null;
    }
}
