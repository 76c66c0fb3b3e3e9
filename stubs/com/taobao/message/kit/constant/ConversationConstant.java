// Stand-in for the message SDK class com.taobao.message.kit.constant.ConversationConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.constant;

public class ConversationConstant {
    public static class Event {
        public static final String CONVERSATION_ARRIVE_EVENT_TYPE = "CONVERSATION_ARRIVE_EVENT_TYPE";
        public static final String CONVERSATION_DELETE_EVENT_TYPE = "CONVERSATION_DELETE_EVENT_TYPE";
        public static final String CONVERSATION_INPUT_STATUS_EVENT_TYPE = "CONVERSATION_INPUT_STATUS_EVENT_TYPE";
        public static final String CONVERSATION_UPDATE_EVENT_TYPE = "CONVERSATION_UPDATE_EVENT_TYPE";
    }
}
