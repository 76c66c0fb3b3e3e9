// Stand-in for the autosize (screen size) SDK class d: only what the app calls.
package com.taobao.android.autosize;

public class d {
    public static Object e() { return null; }
    public static Object j(android.app.Activity arg0) { return null; }
    public void n(com.taobao.android.autosize.OnScreenChangedListener arg0) { }
}
