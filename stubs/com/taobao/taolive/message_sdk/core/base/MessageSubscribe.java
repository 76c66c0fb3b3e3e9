// Stand-in for the class com.taobao.taolive.message_sdk.core.base.MessageSubscribe of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.core.base;

public class MessageSubscribe {
    public int bizCode;
    public com.taobao.tao.powermsg.common.IPowerMsgCallback channel;
    public java.lang.Object ext;
    public com.taobao.tao.powermsg.common.IPowerMsgCallback from;
    public java.lang.Object iLiveMsgCallback;
    public com.taobao.adapter.ITLogAdapter topic;

    public MessageSubscribe() {
    }
}
