// Stand-in for the TNode layout-manager SDK class CacheUtil: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class CacheUtil {
    public static Object acquireColorDrawable(int arg0) { return null; }
    public static Object acquireGradientDrawable() { return null; }
}
