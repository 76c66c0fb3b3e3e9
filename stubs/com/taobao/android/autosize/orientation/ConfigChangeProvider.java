// Stand-in for the autosize (screen size) SDK class ConfigChangeProvider: only what the app calls.
package com.taobao.android.autosize.orientation;

public class ConfigChangeProvider {
    public static Object getInstance() { return null; }
}
