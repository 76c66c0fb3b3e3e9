// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.channel.Channel. The engine itself is not here.
package com.taobao.android.riverlogger.channel;

public class Channel {
    public void sendMessage(String p0, com.taobao.android.riverlogger.inspector.MessagePriority p1) { }
    public static void addChannel(Object p0) { }
    public void callbackMethod(int p0, String p1, Object p2, com.taobao.android.riverlogger.inspector.MessagePriority p3) { }
    public static com.taobao.android.riverlogger.channel.Channel current() { return null; }
    public void sendMessage(String p0, Object p1, Object p2, com.taobao.android.riverlogger.inspector.MessagePriority p3, Object p4) { }
    public boolean verified() { return false; }
    public static interface CommandCallback {
        void finish(org.json.JSONObject p0, int p1, String p2);
}
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public Channel() {
    }
    public Channel(Object p0) {
        this.args = new Object[] {p0};
    }
    /** Whether the channel is added (between added() and removed()). */
    protected boolean _isAdded;
    public void added() { _isAdded = true; }
    public void close(String p0) { }
    public void removed() { _isAdded = false; }
    /** A message the channel received; there is no inspector engine here to take it, so it is dropped. */
    public void receiveMessage(String message) { }
    /** Sends this client's description over the channel; the engine that describes the client is not here. */
    protected void sendClientInfo() { }
    public void receiveError(int p0, String p1) { }
}
