// Stand-in for the outside class FileTools (com.taobao.android.upp.syncconfig.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.syncconfig.utils;

public class FileTools {
    public FileTools() {
    }

    public static byte[] readFile(Object a0) {
        return null;
    }

    public static void writeFile(String a0, byte[] a1) {
    }
}
