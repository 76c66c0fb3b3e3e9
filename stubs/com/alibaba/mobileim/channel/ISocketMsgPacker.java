// Stand-in for the IM SDK interface ISocketMsgPacker (com.alibaba.mobileim.channel.ISocketMsgPacker): packs a message for the socket channel and gives its client data (the message's extra info as JSON); the members are those that SocketMsgPacker and MockSocketMsgPacker implement.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.message.IMsg;

public interface ISocketMsgPacker {
    byte[] packMessage(IMsg msg, String channel);

    String getClientData(IMsg msg, int type);
}
