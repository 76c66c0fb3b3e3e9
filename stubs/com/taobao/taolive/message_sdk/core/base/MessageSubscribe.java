// Stand-in for the class com.taobao.taolive.message_sdk.core.base.MessageSubscribe of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.message_sdk.core.base;

public class MessageSubscribe {
    public int bizCode;
    public java.lang.String channel;
    public java.lang.Object ext;
    public java.lang.String from;
    public com.taobao.taolive.message_sdk.adapter.ITLiveMsgCallback iLiveMsgCallback;
    public java.lang.String topic;

    public MessageSubscribe() {
    }
}
