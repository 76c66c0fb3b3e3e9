// Stand-in for the outside class Md5Utils (com.alibaba.android.split.utils, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.utils;

public class Md5Utils {
    public Md5Utils() {
    }

    public static String getFileMd5(Object a0) {
        return null;
    }
}
