// Stand-in for the LWP (long-link IM protocol) SDK interface NetworkListener: told of the link's requests and connection state.
package com.selrovel.protocol.android;

public interface NetworkListener {
    void onRequest(long timestamp, long requestSize, String uri);
    void onNetworkUnavailable();
    void onConnectFailed(Exception ex);
    void onConnected();
    void onDisconnected(Exception ex);
}
