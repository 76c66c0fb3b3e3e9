// Stand-in for the outside class Md5Utils (com.alibaba.sdk.android.media.utils, not served): the media upload SDK: the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.media.utils;

public class Md5Utils {
    public Md5Utils() {
    }

    public static java.lang.String getMD5(Object a0) {
        return null;
    }

    public static java.lang.String getMD5String(byte[] a0) {
        return null;
    }
}
