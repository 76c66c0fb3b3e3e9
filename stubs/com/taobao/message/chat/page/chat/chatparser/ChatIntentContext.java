// Stand-in for the message SDK class com.taobao.message.chat.page.chat.chatparser.ChatIntentContext (outside code, not in the tree):
// what the chat page's intent parser gathers, step by step, about the chat to open: who it is with (target,
// conversation, profile), its biz and data source, the message to land on, and a map of timings and trace ids.
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile;

import java.util.HashMap;
import java.util.Map;

public class ChatIntentContext {
    public String identifier;
    public String dataSourceType;
    public String ccode;
    public String bizConfigCode;
    /** -1 until the parser knows it. */
    public int bizType = -1;
    public String entityType;
    public String targetType;
    public String targetId;
    public String targetUid;
    public String targetNick;
    public String contactId;
    public String accessKey;
    public String accessSecret;
    public String itemId;
    public String orderId;
    public String source;
    public String sceneParam;
    public MsgCode mMsgCode;
    public Conversation conversation;
    public BaseProfile profile;
    public Map<String, Object> contextMap = new HashMap<>();
}
