// Stand-in for the TNode layout-manager SDK interface INetwork: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public interface INetwork {
    void sendRequest(com.taobao.tao.flexbox.layoutmanager.adapter.Request mtopRequties, com.taobao.tao.flexbox.layoutmanager.adapter.IRemoteListener listener);
}
