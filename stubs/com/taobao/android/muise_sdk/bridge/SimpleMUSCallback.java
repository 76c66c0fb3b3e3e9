// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.bridge.SimpleMUSCallback. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

public class SimpleMUSCallback {
    public void invoke(Object... p0) { }
    public void invokeAndKeepAlive(Object... p0) { }
}
