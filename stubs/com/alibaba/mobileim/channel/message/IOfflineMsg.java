// Stand-in for the IM SDK interface IOfflineMsg (com.alibaba.mobileim.channel.message.IOfflineMsg): a message that came while the user was offline.
package com.alibaba.mobileim.channel.message;

public interface IOfflineMsg {
    boolean isOffline();

    long getMsgId();

    long getOfflineMsgFlag();
}
