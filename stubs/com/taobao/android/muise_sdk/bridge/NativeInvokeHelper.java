// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.bridge.NativeInvokeHelper. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

public class NativeInvokeHelper {
    public void invokeUINodeMethod(com.taobao.android.muise_sdk.ui.UINode p0, Object p1, Object p2) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public NativeInvokeHelper() {
    }
    public NativeInvokeHelper(com.taobao.android.muise_sdk.MUSInstance p0) {
        this.args = new Object[] {p0};
    }
}
