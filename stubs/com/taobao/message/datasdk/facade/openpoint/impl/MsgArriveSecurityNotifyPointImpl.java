// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveSecurityNotifyPointImpl (outside code, not in the tree):
// the arrive point of an account and channel that hands arriving messages to the security service. There is no
// security service here, so nothing is handed on.
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;

import java.util.List;

public class MsgArriveSecurityNotifyPointImpl implements IMsgArriveOpenPoint {
    private final String identifier;
    private final String channelType;

    public MsgArriveSecurityNotifyPointImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public void onMessageArrive(List list) {
    }
}
