// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.IMUSActivityNav. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface IMUSActivityNav {
    default boolean push(android.content.Context p0, com.taobao.android.weex_framework.MUSInstance p1, String p2) { return false; }
    default boolean pop(android.content.Context p0, com.taobao.android.weex_framework.MUSInstance p1, String p2) { return false; }
}
