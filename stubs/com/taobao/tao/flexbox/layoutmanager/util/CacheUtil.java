// Stand-in for the TNode layout-manager SDK class CacheUtil: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class CacheUtil {
    public static android.graphics.drawable.Drawable acquireColorDrawable(int arg0) { return null; }
    public static android.graphics.drawable.Drawable acquireGradientDrawable() { return null; }
}
