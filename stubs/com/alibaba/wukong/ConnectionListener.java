// Stand-in for the IM SDK interface ConnectionListener (com.alibaba.wukong.ConnectionListener): told when the long link of WKManager connects and when it drops (with a reason).
package com.alibaba.wukong;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected(String reason);
}
