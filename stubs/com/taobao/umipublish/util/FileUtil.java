// Stand-in for the outside class FileUtil (com.taobao.umipublish.util, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.util;

public class FileUtil {
    public FileUtil() {
    }

    public static void deleteRecursive(Object a0) {
    }

    public static String readStringFromFile(Object a0) {
        return null;
    }

    public static java.io.File unzip(Object a0, Object a1, boolean a2) {
        return null;
    }
}
