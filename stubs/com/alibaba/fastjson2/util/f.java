// Stand-in for fastjson2's IOUtils (com.alibaba.fastjson2.util.f in the app's build): whether a
// text is a whole number.
package com.alibaba.fastjson2.util;

public class f {

    /** isNumber: digits only, with at most a leading sign, and at least one digit. */
    public static boolean g(String str) {
        int start = 0;
        if (!str.isEmpty() && (str.charAt(0) == '+' || str.charAt(0) == '-')) {
            start = 1;
        }
        if (start >= str.length()) {
            return false;
        }
        for (int i = start; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }
}
