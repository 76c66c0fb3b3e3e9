// Stand-in for the message SDK class com.taobao.message.message_open_api.core.CallManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.core;

public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    public static CallManager getInstance() { return INSTANCE; }
    public void register(String p0, int p1, Class p2) { }
}
