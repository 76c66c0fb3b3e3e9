// Stand-in for the message SDK class com.taobao.message.kit.constant.MessageConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.constant;

public class MessageConstant {
    public static class Event {
        public static final String MESSAGE_ARRIVE_EVENT_TYPE = "MESSAGE_ARRIVE_EVENT_TYPE";
        public static final String MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE = "MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE";
        public static final String MESSAGE_DELETE_EVENT_TYPE = "MESSAGE_DELETE_EVENT_TYPE";
        public static final String MESSAGE_UPDATE_EVENT_TYPE = "MESSAGE_UPDATE_EVENT_TYPE";
        public static final String MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE = "MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE";
    }
}
