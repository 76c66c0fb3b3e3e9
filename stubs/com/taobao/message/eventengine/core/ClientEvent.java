// Stand-in for the message SDK class com.taobao.message.eventengine.core.ClientEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.eventengine.core;

import java.util.HashMap;
import java.util.Map;

public class ClientEvent {
    public Object getEventId() { return null; }
    public CharSequence getEventName() { return null; }
    public Object getEventTime() { return null; }
    public Map getExt() { return null; }
    public Object getServiceType() { return null; }
    public void setEventId(String p0) { }
    public void setEventName(String p0) { }
    public void setEventTime(long p0) { }
    public void setExt(Object p0) { }
    public void setServiceType(String p0) { }
    public void setExt(HashMap<String,Object> p0) { }
}
