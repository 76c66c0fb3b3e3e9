// Stand-in for the class com.taobao.taolive.message_sdk.adapter.TLiveMsg of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.message_sdk.adapter;

public class TLiveMsg {
    public int bizCode;
    public java.util.Map<java.lang.String,java.lang.Object> data;
    public java.util.Map<java.lang.String,java.lang.String> extParams;
    public com.taobao.tao.powermsg.common.IPowerMsgCallback from;
    public java.lang.Object messageId;
    public boolean needAck;
    public int priority;
    public int qosLevel;
    public java.lang.Object sendFullTags;
    public java.lang.Object tags;
    public java.lang.String text;
    public boolean timestamp;
    public java.lang.String to;
    public com.taobao.adapter.ITLogAdapter topic;
    public com.taobao.artc.api.AConstants.ArtcVideoResolutionType type;
    public java.lang.String userId;

    public TLiveMsg() {
    }
}
