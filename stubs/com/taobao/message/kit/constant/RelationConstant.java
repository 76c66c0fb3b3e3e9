// Stand-in for the message SDK class com.taobao.message.kit.constant.RelationConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.constant;

public class RelationConstant {
    public static class Event {
        public static final String EVENT_APP_RELATION_ADD = "EVENT_APP_RELATION_ADD";
        public static final String EVENT_APP_RELATION_DELETE = "EVENT_APP_RELATION_DELETE";
        public static final String EVENT_APP_RELATION_UPDATE = "EVENT_APP_RELATION_UPDATE";
        public static final String EVENT_REBASE_DATA_UPDATE = "EVENT_REBASE_DATA_UPDATE";
        public static final String EVENT_RELATION_ADD = "EVENT_RELATION_ADD";
        public static final String EVENT_RELATION_BLACK = "EVENT_RELATION_BLACK";
        public static final String EVENT_RELATION_DELETE = "EVENT_RELATION_DELETE";
        public static final String EVENT_RELATION_UPDATE = "EVENT_RELATION_UPDATE";
    }
}
