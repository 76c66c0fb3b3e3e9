// Stand-in for the IM SDK interface IXTribeSystemMsgInfo (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSystemMsgInfo): ixtribe system msg info: the members the app calls.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;

public interface IXTribeSystemMsgInfo {
    String getMessageInfo(long tribeId, YWMessage externalMessage, IWxCallback callback);
}
