// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.model.Target (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.model;

public class Target {
    public String getTargetId() { return null; }
    public String getTargetType() { return null; }
    public boolean isValid() { return false; }
    public static Target obtain(String p0) { return null; }
    public static Target obtain(String p0, String p1) { return null; }
    public void setTargetId(Object p0) { }
    public void setTargetId(String p0) { }
    public void setTargetType(String p0) { }
}
