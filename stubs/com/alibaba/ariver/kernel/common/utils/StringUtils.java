// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.StringUtils.
package com.alibaba.ariver.kernel.common.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
