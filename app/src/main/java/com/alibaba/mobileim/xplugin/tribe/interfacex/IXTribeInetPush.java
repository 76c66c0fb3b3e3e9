// Stand-in for the IM SDK interface IXTribeInetPush (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush): ixtribe inet push: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.constant.WXType.WXTribeOperation;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import java.util.List;

public interface IXTribeInetPush {
    boolean notifyTribeMsg(WXContextDefault context, String operationName, String data, int ackArg1, int ackArg2, String extra, boolean flag, long offlineMsgFlag);

    void unpackTribeMessages(WXContextDefault context, WXType.WXTribeOperation operation, String data, List<MessageItem> messages, List<MessageItem> sysMessages, int ackArg, MessageItem lastItem);
}
