// Stand-in for the outside class FileUtils (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

public class FileUtils {
    public FileUtils() {
    }

    public static void clearTempFiles(Object a0) {
    }

    public static void copyFile(String a0, String a1) {
    }

    public static void deleteFile(String a0) {
    }
}
