// Stand-in for the autosize (screen size) SDK class ScreenChangedListenerDefaults: only what the app calls.
package com.taobao.android.autosize;

public class ScreenChangedListenerDefaults {
    public static void onActivityChanged(Object arg0, android.app.Activity arg1, int arg2, android.content.res.Configuration arg3) { }
}
