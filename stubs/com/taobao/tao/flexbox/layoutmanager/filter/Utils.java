// Stand-in for the TNode layout-manager SDK class Utils: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.filter;

public class Utils {
    public static boolean BooleanEquals(boolean arg0, Object arg1) { return false; }
    public static boolean isEqual(Object arg0, Object arg1) { return false; }
}
