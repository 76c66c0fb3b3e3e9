// Stand-in for the message SDK class com.taobao.message.groupchat.event.GroupChangeEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.event;

public class GroupChangeEvent {
    private Object mType;
    public Object getType() { return mType; }
    public Object getgroupid() { return null; }
    public static class Type {
        public static final String DELETE = "DELETE";
        public static final String DELETE_MEMBER = "DELETE_MEMBER";
        public static final String OUT_UPDATE = "OUT_UPDATE";
        public static final String UPDATE = "UPDATE";
    }
}
