// Stand-in for the class com.taobao.taolive.model.ChatMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.model;

public class ChatMessage {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public java.lang.String mContent;
    public java.util.ArrayList<com.taobao.taolive.ui.model.UserAvatar> mEnterUsers;
    public java.lang.Long mMessageId;
    public int mNickColor;
    public java.lang.Object mTimestamp;
    public MessageType mType;
    public java.lang.String mUserNick;

    public ChatMessage() {
    }

    public static com.taobao.taolive.model.ChatMessage createEnterMessage(java.util.ArrayList p0) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.ENTER;
        message.mEnterUsers = p0;
        return message;
    }

    /** A pinned chat line: a text message under the given nick, the nick drawn in the given colour. */
    public static com.taobao.taolive.model.ChatMessage createConventionMessage(java.lang.String nick, java.lang.String content, int nickColor) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mUserNick = nick;
        message.mContent = content;
        message.mNickColor = nickColor;
        return message;
    }

    /** The kinds of chat line: a text message, a follow notice and the users who entered. */
    public enum MessageType {
        TXT,
        FOLLOW,
        ENTER
    }
}
