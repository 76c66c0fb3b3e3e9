// Stand-in for the IM SDK interface IServiceConnectListener (com.alibaba.mobileim.channel.event.IServiceConnectListener): told when the IM service connects or disconnects.
package com.alibaba.mobileim.channel.event;

public interface IServiceConnectListener {
    void onServiceDisConnected(int disCode);

    void onServiceConnected();
}
