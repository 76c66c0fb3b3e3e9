// Stand-in for the message SDK interface com.taobao.message.zhouyi.mvvm.support.net.ResponseDataParser (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net;

public interface ResponseDataParser {
    Object syncPaser(byte[] p0, Class p1);
}
