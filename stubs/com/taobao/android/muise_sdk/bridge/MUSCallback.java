// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.bridge.MUSCallback. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

public interface MUSCallback {
    void invoke();
    void invoke(Object p0);
    void invokeAndKeepAlive();
    void release();
}
