// Stand-in for the class com.taobao.taolive.model.ChatMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.model;

public class ChatMessage {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    public static com.taobao.taolive.model.ChatMessage.MessageType MessageType;
    public java.lang.String mContent;
    public java.util.ArrayList<com.taobao.taolive.ui.model.UserAvatar> mEnterUsers;
    public java.lang.Long mMessageId;
    public int mNickColor;
    public java.lang.Object mTimestamp;
    public boolean mType;
    public java.lang.String mUserNick;

    public ChatMessage() {
    }

    public static com.taobao.taolive.model.ChatMessage createEnterMessage(java.util.ArrayList p0) {
        return new ChatMessage();
    }

    public static class MessageType {
        public static final boolean ENTER = false;
        public static final boolean FOLLOW = false;
        public static final boolean TXT = false;

        public MessageType() {
        }
    }
}
