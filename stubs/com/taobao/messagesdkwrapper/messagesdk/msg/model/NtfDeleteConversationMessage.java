// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage
// (outside code, not in the tree): the notice that all messages of a conversation were deleted (its code).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfDeleteConversationMessage {

    private String conversationCode;

    public NtfDeleteConversationMessage() {
    }

    public NtfDeleteConversationMessage(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
}
