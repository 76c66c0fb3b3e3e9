// Stand-in for the autosize (screen size) SDK class ScreenChangedDefaults: only what the app calls.
package com.taobao.android.autosize;

public class ScreenChangedDefaults {
    public static void onActivityChanged(Object arg0, android.app.Activity arg1, int arg2, android.content.res.Configuration arg3) { }
}
