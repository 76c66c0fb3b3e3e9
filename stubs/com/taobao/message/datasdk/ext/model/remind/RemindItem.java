// Stand-in for the message SDK class com.taobao.message.datasdk.ext.model.remind.RemindItem (outside code, not in the tree):
// one remind shown for a conversation (an @ of the member, a like, a VIP message): its title and summary, the message
// it points at, when that message was sent and until when the remind holds (milliseconds).
package com.taobao.message.datasdk.ext.model.remind;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public class RemindItem {
    public long expireTime;
    public MsgCode msgCode;
    public long msgTime;
    public String summary;
    public String title;
}
