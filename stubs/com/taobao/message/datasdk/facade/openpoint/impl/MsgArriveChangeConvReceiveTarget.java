// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.impl.MsgArriveChangeConvReceiveTarget (outside code, not in the tree):
// the arrive point of an account and channel that moves a conversation to the receiver an arriving message names.
// With no server no message arrives from another receiver, so the conversations are left as they are.
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;

import java.util.List;

public class MsgArriveChangeConvReceiveTarget implements IMsgArriveOpenPoint {
    private final String identifier;
    private final String channelType;

    public MsgArriveChangeConvReceiveTarget(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public void onMessageArrive(List list) {
    }
}
