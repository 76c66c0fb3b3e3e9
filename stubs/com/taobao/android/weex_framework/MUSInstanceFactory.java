// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSInstanceFactory. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSInstanceFactory {
    public static <T> T getInstance() { return null; }
}
