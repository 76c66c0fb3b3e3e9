// Stand-in for the TelvoTec (ZCache) SDK interface IZCacheClientService (com.taobao.telvotec, not in the tree): tells
// a listener when the client becomes active or inactive (the tree's DefaultClientService implements it).
package com.taobao.telvotec;

public interface IZCacheClientService {
    void addClientEventListener(IZCacheClientListener listener);
}
