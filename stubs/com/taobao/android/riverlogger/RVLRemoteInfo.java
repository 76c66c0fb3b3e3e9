// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLRemoteInfo. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLRemoteInfo {
    public void finish(boolean p0, String p1) { }
    public String getConnectId() { return null; }
    public <T> T getFilter() { return null; }
    public <T> T getPersisted() { return null; }
    /** The server the constructor was given (a ws:// or wss:// address). */
    public String getServer() { return args.length > 0 && args[0] instanceof String ? (String) args[0] : null; }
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
