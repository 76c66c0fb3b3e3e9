// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.monitor.MUSMonitor. The engine itself is not here.
package com.taobao.android.muise_sdk.monitor;

public class MUSMonitor {
    public <T> T commitTime(int p0, String p1, long p2) { return null; }
    public void end(int p0, String p1) { }
    public void endWithTimestamp(int p0, String p1, long p2) { }
    public <T> T getRenderSummary() { return null; }
    public void report() { }
    public void setDetailDims(String p0, String p1) { }
    public void setDetailTime(String p0, long p1) { }
    public void start(int p0, String p1) { }
    public static class Count {
    }
    public static void reportModuleInvoke(String p0, String p1, String p2) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public MUSMonitor() {
    }
    public MUSMonitor(com.taobao.android.weex_framework.MUSDKInstance p0) {
        this.args = new Object[] {p0};
    }
}
