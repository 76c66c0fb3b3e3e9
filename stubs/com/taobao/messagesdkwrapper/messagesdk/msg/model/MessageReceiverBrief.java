// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class MessageReceiverBrief {
}
