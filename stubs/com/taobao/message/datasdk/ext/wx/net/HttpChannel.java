// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.net.HttpChannel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.net;

public class HttpChannel {
    private static final HttpChannel INSTANCE = new HttpChannel();
    public static HttpChannel getInstance() { return INSTANCE; }
    public byte[] syncGetRequest(String p0, Object p1) { return null; }
}
