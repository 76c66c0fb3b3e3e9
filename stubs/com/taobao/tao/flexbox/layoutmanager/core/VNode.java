// Stand-in for the TNode layout-manager SDK class VNode: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class VNode {
    public static Object dataForkeyPath(Object arg0, Object[] arg1, String arg2) { return null; }
    public static Object dataForkeyPath(Object arg0, Object arg1, String arg2) { return null; }
}
