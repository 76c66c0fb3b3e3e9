// Stand-in for the interface com.taobao.taolive.message_sdk.adapter.INetworkAdapter of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.message_sdk.adapter;

public interface INetworkAdapter {
    void request(NetRequest netRequest, INetworkListener listener);

    NetResponse request(NetRequest netRequest);

    void request(INetDataObject dataObject, INetworkListener listener);

    NetRequest buildRequest(INetDataObject dataObject);
}
