// Stand-in for the outside class ConvertUtils (com.alibaba.aliflutter.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.aliflutter.utils;

public class ConvertUtils {
    public ConvertUtils() {
    }

    public static android.os.Bundle mapToBundle(Object a0) {
        return null;
    }
}
