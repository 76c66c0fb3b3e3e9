// Stand-in for the message SDK class com.taobao.message.eventengine.db.orm.EventModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.db.orm;

public class EventModel {
    private CharSequence mEventId;
    private CharSequence mEventName;
    private Object mExt;
    private Object mStoreSenseableMap;
    public CharSequence getEventId() { return mEventId; }
    public CharSequence getEventName() { return mEventName; }
    public Object getExt() { return mExt; }
    public Object getStoreSenseableMap() { return mStoreSenseableMap; }
    public void restoreSenseableData(Object p0) { }
    public void setExt(Object p0) { this.mExt = p0; }
}
