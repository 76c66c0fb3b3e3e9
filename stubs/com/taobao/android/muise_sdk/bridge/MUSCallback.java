// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.bridge.MUSCallback. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

public interface MUSCallback {
    default void invoke() { }
    default void invoke(Object p0) { }
    default void invokeAndKeepAlive() { }
    default void release() { }
}
