// Stand-in for the TNode layout-manager SDK class MD5Utils: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class MD5Utils {
    public static Object encrypt(String arg0) { return null; }
}
