// Stand-in for the message SDK class com.taobao.message.chat.precompile.MessageChatActionIndex (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.precompile;

// The generated index is not in the tree: it knows no subscriber.
public class MessageChatActionIndex implements com.taobao.message.container.common.action.meta.SubscriberInfoIndex {
    public com.taobao.message.container.common.action.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) { return null; }
}
