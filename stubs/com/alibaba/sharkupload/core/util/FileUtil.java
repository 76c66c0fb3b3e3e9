// Stand-in for the outside class FileUtil (com.alibaba.sharkupload.core.util, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.util;

public class FileUtil {
    public FileUtil() {
    }

    public static void writeFile(String a0, String a1, String a2) {
    }
}
