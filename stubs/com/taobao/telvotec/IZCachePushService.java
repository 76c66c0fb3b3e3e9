// Stand-in for the TelvoTec (ZCache) SDK interface IZCachePushService (com.taobao.telvotec, not in the tree): subscribes
// a callback to the push messages of one type (the tree's DefaultPushService implements it).
package com.taobao.telvotec;

public interface IZCachePushService {
    void subscribePushMessage(String type, PushMessageCallback callback);
}
