// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.NetDataListener (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net;

public class NetDataListener {
    public void onDataArrive(NetResult p0) { }
    public void onProgress(String p0, int p1, int p2) { }
}
