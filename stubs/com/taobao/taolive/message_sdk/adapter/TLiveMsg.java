// Stand-in for the class com.taobao.taolive.message_sdk.adapter.TLiveMsg of the live-room SDK (com.taobao.taolive): a live
// room message, with the fields of the power message it is converted from and to (the app's dispatcher and adapter
// copy them one by one). No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk.adapter;

public class TLiveMsg {
    public int bizCode;
    public byte[] data;
    public java.util.Map<java.lang.String,java.lang.String> extParams;
    public java.lang.String from;
    public java.lang.String messageId;
    public boolean needAck;
    public int priority;
    public int qosLevel;
    public boolean sendFullTags;
    public java.lang.String[] tags;
    public java.lang.String text;
    public long timestamp;
    public java.lang.String to;
    public java.lang.String topic;
    public int type;
    public java.lang.String userId;

    public TLiveMsg() {
    }
}
