// Stand-in for the message SDK class com.taobao.message.kit.tools.event.Event (outside code, not in the tree): an event
// passed to EventListener.onEvent: its type, name, content, extras and three free arguments. obtain makes one with
// the type, name and content given. It keeps the values set on it.
package com.taobao.message.kit.tools.event;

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

    public String type;
    public String name;
    public Object content;
    public Map<String, Object> ext;
    public Object arg1;
    public Object arg2;
    public Object arg3;

    public Event() {
    }

    public Event(String type) {
        this.type = type;
    }

    public Event(String type, String name, Object content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public static <T> Event<T> obtain(String type, String name, Object content) {
        return new Event<T>(type, name, content);
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + name + ", " + content + '}';
    }
}
