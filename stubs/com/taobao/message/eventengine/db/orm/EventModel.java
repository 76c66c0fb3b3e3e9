// Stand-in for the message SDK class com.taobao.message.eventengine.db.orm.EventModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.db.orm;

public class EventModel {
    public CharSequence getEventId() { return null; }
    public CharSequence getEventName() { return null; }
    public Object getExt() { return null; }
    public Object getStoreSenseableMap() { return null; }
    public void restoreSenseableData(Object p0) { }
    public void setExt(Object p0) { }
}
