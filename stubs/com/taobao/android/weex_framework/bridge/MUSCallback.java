// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.bridge.MUSCallback. The engine itself is not here.
package com.taobao.android.weex_framework.bridge;

public interface MUSCallback {
    default void invokeAndKeepAlive(Object... p0) { }
    default void invoke(Object... p0) { }
    default void invoke() { }
    default void release() { }
}
