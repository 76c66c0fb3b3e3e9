// Stand-in for the message SDK class com.taobao.message.chat.notification.FullLinkPushContext (outside code, not in the tree):
// what a push notification carries along its way: its extra info (the notification adds its jump url) and the messages it is for.
// Only the members that the app's files use.
package com.taobao.message.chat.notification;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;

public class FullLinkPushContext {
    public HashMap<String, Object> extInfo;
    public List<Message> messages;
    public FullLinkPushContext() {
    }
    /** extInfo: the push's extra info; channelInfo: the channel it came by; messages: the messages it is for. */
    public FullLinkPushContext(HashMap<String, Object> extInfo, HashMap<String, Object> channelInfo, List<Message> messages) {
        this.extInfo = extInfo;
        this.messages = messages;
    }
}
