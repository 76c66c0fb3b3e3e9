// Stand-in for the IM SDK interface IXTribeWXMsgSendHandler (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeWXMsgSendHandler): ixtribe wxmsg send handler: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.upload.ChunkPosition;

public interface IXTribeWXMsgSendHandler {
    void sendTribeMessage(EgoAccount wxContext, IWxCallback cb, IMsg mMessage, long tid,int timeout);

    void sendTribeChunkMessage(EgoAccount wxContext, ChunkPosition position, IWxCallback cb, IMsg mMessage, long tid, int timeout);
}
