// Stand-in for the message SDK interface com.taobao.message.zhouyi.mvvm.support.net.NetService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net;

import android.content.Context;

public interface NetService {
    void asynConnect(NetRequest p0, NetDataListener p1);
    void asynConnect(NetRequest p0, NetDataListener p1, ResponseDataParser p2);
    void destory();
    void init(Context p0);
    void resume();
    void stop();
    NetResult syncConnect(NetRequest p0);
    NetResult syncConnect(NetRequest p0, ResponseDataParser p1);
}
