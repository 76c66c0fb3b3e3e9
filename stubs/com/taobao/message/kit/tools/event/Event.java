// Stand-in for the message SDK class com.taobao.message.kit.tools.event.Event (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.event;

import com.taobao.message.datasdk.ext.command.Command;
import java.util.Map;

public class Event<T> {
    public static final String CONVERSATION_ARRIVE_EVENT_TYPE = "CONVERSATION_ARRIVE_EVENT_TYPE";
    public static final String CONVERSATION_DELETE_EVENT_TYPE = "CONVERSATION_DELETE_EVENT_TYPE";
    public static final String CONVERSATION_INPUT_STATUS_EVENT_TYPE = "CONVERSATION_INPUT_STATUS_EVENT_TYPE";
    public static final String CONVERSATION_UPDATE_EVENT_TYPE = "CONVERSATION_UPDATE_EVENT_TYPE";
    public static final String EVENT_APP_RELATION_ADD = "EVENT_APP_RELATION_ADD";
    public static final String EVENT_APP_RELATION_DELETE = "EVENT_APP_RELATION_DELETE";
    public static final String EVENT_APP_RELATION_UPDATE = "EVENT_APP_RELATION_UPDATE";
    public static final String EVENT_REBASE_DATA_UPDATE = "EVENT_REBASE_DATA_UPDATE";
    public static final String EVENT_RELATION_ADD = "EVENT_RELATION_ADD";
    public static final String EVENT_RELATION_BLACK = "EVENT_RELATION_BLACK";
    public static final String EVENT_RELATION_DELETE = "EVENT_RELATION_DELETE";
    public static final String EVENT_RELATION_UPDATE = "EVENT_RELATION_UPDATE";
    public static final String MESSAGE_ARRIVE_EVENT_TYPE = "MESSAGE_ARRIVE_EVENT_TYPE";
    public static final String MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE = "MESSAGE_DELETE_ALL_BY_CONVERSATION_EVENT_TYPE";
    public static final String MESSAGE_UPDATE_EVENT_TYPE = "MESSAGE_UPDATE_EVENT_TYPE";
    public static final String MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE = "MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE";
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object content;
    public Object ext;
    public String name;
    public CharSequence type;
    public static Event obtain(String p0, Object p1, Object p2) { return null; }
    public static Event obtain(String p0, Object p1, Command p2) { return null; }
    public static Event obtain(String p0, String p1, Integer p2) { return null; }
    public static Event obtain(String p0, String p1, Object p2) { return null; }
    public static Event obtain(String p0, String p1, Map<String,Object> p2) { return null; }
}
