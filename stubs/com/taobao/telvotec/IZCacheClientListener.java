// Stand-in for the TelvoTec (ZCache) SDK interface IZCacheClientListener (com.taobao.telvotec, not in the tree): told
// when the client becomes active or inactive.
package com.taobao.telvotec;

public interface IZCacheClientListener {
    void clientActived();

    void clientDeactived();
}
