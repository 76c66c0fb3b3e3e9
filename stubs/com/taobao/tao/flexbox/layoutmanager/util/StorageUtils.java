// Stand-in for the TNode layout-manager SDK class StorageUtils: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class StorageUtils {
    public static java.io.File getCacheDirectory(Object arg0) { return null; }
}
