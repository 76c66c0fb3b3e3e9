// Stand-in for the class com.taobao.taolive.sdk.model.message.ChatMessage of the live-room SDK (com.taobao.taolive): one line of the live room's chat: who sent it (id, nick and its colour), its text, its kind and the render values that come with it.
package com.taobao.taolive.sdk.model.message;

public class ChatMessage {

    /** The kinds of chat line the app tells apart: a plain text message and a follow notice. */
    public enum MessageType {
        TXT,
        FOLLOW
    }

    public java.lang.String mContent;
    public java.lang.Long mMessageId;
    public int mNickColor;
    public MessageType mType;
    public long mUserId;
    public java.lang.String mUserNick;
    public java.util.HashMap<java.lang.String, java.lang.String> renders;

    public ChatMessage() {
    }

    /** A line the room itself puts into the chat (a notice): a text message with no sender id. */
    public static ChatMessage createConventionMessage(java.lang.String nick, java.lang.String content, int nickColor) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mUserNick = nick;
        message.mContent = content;
        message.mNickColor = nickColor;
        return message;
    }
}
