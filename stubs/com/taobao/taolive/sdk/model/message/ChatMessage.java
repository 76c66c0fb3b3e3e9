// Stand-in for the class com.taobao.taolive.sdk.model.message.ChatMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.message;

public class ChatMessage {
    public static com.taobao.taolive.sdk.model.message.ChatMessage.MessageType MessageType;
    public java.lang.CharSequence mContent;
    public java.lang.Long mMessageId;
    public int mNickColor;
    public boolean mType;
    public long mUserId;
    public java.lang.String mUserNick;
    public java.util.HashMap<java.lang.String, java.lang.String> renders;

    public ChatMessage() {
    }

    public static class MessageType {
        public static final boolean FOLLOW = false;
        public static final boolean TXT = false;

        public MessageType() {
        }
    }
}
