// Stand-in for the message SDK class com.taobao.message.chat.page.chat.chatparser.ChatIntentContext (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.page.chat.chatparser;

public class ChatIntentContext {
    public Object accessKey;
    public Object accessSecret;
    public String bizConfigCode;
    public Object bizType;
    public String ccode;
    public String contactId;
    public Object contextMap;
    public Object conversation;
    public String dataSourceType;
    public Object entityType;
    public String identifier;
    public Object itemId;
    public Object mMsgCode;
    public Object orderId;
    public Object profile;
    public String sceneParam;
    public String source;
    public Object targetId;
    public CharSequence targetNick;
    public Object targetType;
    public Object targetUid;
}
