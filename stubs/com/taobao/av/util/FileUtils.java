// Stand-in for the outside class FileUtils (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

public class FileUtils {
    public FileUtils() {
    }

    public static void copyFile(Object a0, Object a1) {
    }

    public static void deleteFile(Object a0) {
    }
}
