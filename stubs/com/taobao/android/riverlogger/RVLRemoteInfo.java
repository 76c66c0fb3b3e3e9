// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLRemoteInfo. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLRemoteInfo {
    public void finish(boolean p0, String p1) { }
    public String getConnectId() { return null; }
    public <T> T getFilter() { return null; }
    public <T> T getPersisted() { return null; }
    public <T> T getServer() { return null; }
    public boolean getTrustServer() { return false; }
    public static class CommandFilter {
    }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public RVLRemoteInfo() {
    }
    public RVLRemoteInfo(String p0, Object p1) {
        this.args = new Object[] {p0, p1};
    }
}
