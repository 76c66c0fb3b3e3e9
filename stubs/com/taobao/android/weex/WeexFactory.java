// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexFactory. The engine itself is not here.
package com.taobao.android.weex;

public class WeexFactory {
    public static <T> T engine() { return null; }
    public static <T> T value() { return null; }
}
