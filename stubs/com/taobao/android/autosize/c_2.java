// Stand-in for the autosize (screen size) SDK class c_2: only what the app calls.
package com.taobao.android.autosize;

public class c_2 {
    public static void a(Object arg0, android.app.Activity arg1, int arg2, android.content.res.Configuration arg3) { }
}
