// Stand-in for the class com.taobao.taolive.model.protocol.base.nano.BaseMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.model.protocol.base.nano;

public class BaseMessage {
    public static java.lang.Object JoinNotify;
    public static java.lang.Object ShareMessage;

    public BaseMessage() {
    }

    public static class JoinNotify {
        public java.util.Map<java.lang.String,java.lang.String> addUsers;
        public long totalCount;

        public JoinNotify() {
        }
    }

    public static class ShareMessage {
        public java.lang.String actionUrl;
        public java.lang.String picUrl;
        public java.lang.String price;
        public java.lang.String shareId;
        public java.lang.String title;

        public ShareMessage() {
        }
    }
}
