// Stand-in for the outside class ReflectionUtil (com.taobao.barrier.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.barrier.utils;

public class ReflectionUtil {
    public ReflectionUtil() {
    }

    public static java.io.FileDescriptor getFieValue(Class a0, Object a1, String a2, boolean a3) {
        return null;
    }
}
