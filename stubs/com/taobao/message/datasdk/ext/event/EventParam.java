// Stand-in for the message SDK class com.taobao.message.datasdk.ext.event.EventParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.event;

public class EventParam {
    public Object bizType;
    public Object body;
    public Object eventType;
    public Object namespace;
    public Object uniqueId;
}
