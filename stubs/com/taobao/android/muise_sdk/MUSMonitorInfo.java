// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSMonitorInfo. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSMonitorInfo {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSMonitorInfo() {
    }
    public MUSMonitorInfo(String p0, String p1) {
        this.args = new Object[] {p0, p1};
    }
}
