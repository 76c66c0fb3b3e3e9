// Stand-in for the IM SDK interface ChannelConnectionListener (com.alibaba.tcms.vconn.ChannelConnectionListener): channel connection listener: the members the app calls.
package com.alibaba.tcms.vconn;

public interface ChannelConnectionListener {
    void channelConnectSuccess();

    void channelConnectFails();
}
