// Stand-in for the autosize (screen size) SDK class TBAutoSizeConfig: only what the app calls.
package com.taobao.android.autosize;

public class TBAutoSizeConfig {
    public static Object getInstance() { return null; }
}
