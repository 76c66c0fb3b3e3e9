// Stand-in for the message SDK class com.taobao.message.eventengine.core.ClientEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.core;

import java.util.HashMap;
import java.util.Map;

public class ClientEvent {
    private String mServiceType;
    private CharSequence mEventName;
    private String mEventId;
    private Map mExt;
    private long mEventTime;
    public Object getEventId() { return mEventId; }
    public CharSequence getEventName() { return mEventName; }
    public long getEventTime() { return mEventTime; }
    public Map getExt() { return mExt; }
    public Object getServiceType() { return mServiceType; }
    public void setEventId(String p0) { this.mEventId = p0; }
    public void setEventName(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mEventName = (CharSequence) v; } }
    public void setEventTime(long p0) { this.mEventTime = p0; }
    public void setExt(Object p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map) v; } }
    public void setServiceType(String p0) { this.mServiceType = p0; }
    public void setExt(HashMap<String,Object> p0) { Object v = p0; if (v instanceof Map) { this.mExt = (Map) v; } }
}
